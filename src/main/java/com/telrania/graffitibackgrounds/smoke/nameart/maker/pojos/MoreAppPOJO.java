package com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos;

/**
 * One app of the "more apps" list; appId holds the full store link.
 */
public class MoreAppPOJO {
    String appName;
    String appiconImage;
    String appId;

    public String getAppName() {
        return appName;
    }

    public String getAppiconImage() {
        return appiconImage;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppiconImage(String appiconImage) {
        this.appiconImage = appiconImage;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
