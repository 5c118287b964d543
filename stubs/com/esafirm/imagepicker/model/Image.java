/*
 * Stand-in for com.esafirm.imagepicker.model.Image of the image picker library (not served),
 * written from EditActivity's calls: one picked image.
 */
package com.esafirm.imagepicker.model;

public class Image {
    private final String mPath;

    public Image(String path) {
        mPath = path;
    }

    /**
     * @return the picked image's file path
     */
    public String getPath() {
        return mPath;
    }
}
