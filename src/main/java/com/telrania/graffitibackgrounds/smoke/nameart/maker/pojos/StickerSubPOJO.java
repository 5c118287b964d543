/*
 * Holds a single image string, which RvSubStickerAdapter loads with Picasso.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos;

public class StickerSubPOJO {

    String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
