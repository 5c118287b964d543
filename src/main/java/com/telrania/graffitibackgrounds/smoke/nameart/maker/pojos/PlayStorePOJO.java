package com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos;

/**
 * One app of the promo button: icon URL, store link (appId) and bare package name (packageAp).
 */
public class PlayStorePOJO {
    String name;
    String icon;
    String appId;
    String packageAp;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageAp() {
        return packageAp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageAp(String packageAp) {
        this.packageAp = packageAp;
    }
}
