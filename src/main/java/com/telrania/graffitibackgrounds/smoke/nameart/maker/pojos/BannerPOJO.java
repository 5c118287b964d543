/*
 * Holds one promoted-app record as seven strings, each with a plain getter and setter, and carries
 * a Parse class name of AppXML through the annotation.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos;

import com.parse.ParseClassName;

@ParseClassName("AppXML")
public class BannerPOJO {

 /**
  * Package-private and set only through the setters or same-package code; each is null until
  * assigned.
  */
 String promoApp,version,packageId,cta,imageNew,packageDesc,icon;

    public String getPromoApp() {
        return promoApp;
    }

    public String getVersion() {
        return version;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getCta() {
        return cta;
    }

    public String getImageNew() {
        return imageNew;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public String getIcon() {
        return icon;
    }

    public void setPromoApp(String promoApp) {
        this.promoApp = promoApp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setImageNew(String imageNew) {
        this.imageNew = imageNew;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
