package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

import android.view.MotionEvent;

/**
 * Scales and rotates the current sticker about its centre as the icon is dragged.
 */
public class ZoomIconEvent implements StickerIconEvent {

  @Override public void onActionDown(TextStickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionMove(TextStickerView stickerView, MotionEvent event) {
    stickerView.zoomAndRotateCurrentSticker(event);
  }

  @Override public void onActionUp(TextStickerView stickerView, MotionEvent event) {
    stickerView.zoomAndRotateCurrentSticker(event);
    stickerView.zoomFinished();
  }
}
