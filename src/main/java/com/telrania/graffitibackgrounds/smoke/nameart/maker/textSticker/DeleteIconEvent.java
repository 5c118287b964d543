/*
 * Icon event that removes the current sticker from the TextStickerView when the touch on the icon
 * is released; press and move are ignored.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {

  @Override public void onActionDown(TextStickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionMove(TextStickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionUp(TextStickerView stickerView, MotionEvent event) {
    stickerView.removeCurrentSticker();
  }
}
