/*
 * Callbacks that report a sticker bitmap, the start of loading, or a loading error.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners;

import android.graphics.Bitmap;

public interface StickerListener {

    void onStickerClicked(Bitmap bitmapSticker);

    void onStickerError();

    void onStickerLoadingStarted();
}
