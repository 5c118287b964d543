/*
 * Holds one sticker entry's name, id, package id and image string, each with a getter and setter.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos;

public class StickerPOJO {
    String name;
    String id;
    String packageid;
    String image;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPackageid() {
        return packageid;
    }

    /**
     * The refcode accessors read and write the id field; no field is named refcode.
     */
    public String getRefcode() {
        return id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public void setRefcode(String refcode) {
        this.id = refcode;
    }
}
