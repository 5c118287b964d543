/*
 * Callbacks that report background, color and sticker picks as integer values.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners;

public interface EditListener {

    void onBgClicked(int image, int overlay);
    void onColorClicked(int colorRes);
    void onStickerClicked(int resID);
}
