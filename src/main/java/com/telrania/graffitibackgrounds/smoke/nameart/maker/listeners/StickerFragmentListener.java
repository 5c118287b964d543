/*
 * Callbacks for sticker loading: started, loaded with its bitmap, or failed.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners;

import android.graphics.Bitmap;

public interface StickerFragmentListener {
    void onStickerLoaded(Bitmap bitmapSticker);
    void onStickerError();
    void onStickerLoadingStarted();
}
