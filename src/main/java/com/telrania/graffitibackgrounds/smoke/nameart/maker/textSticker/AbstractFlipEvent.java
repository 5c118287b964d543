/*
 * Base for icon events that flip the current sticker: press and move do nothing, and on release
 * the subclass's direction code goes to flipCurrentSticker.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

import android.view.MotionEvent;

public abstract class AbstractFlipEvent implements StickerIconEvent {

  protected abstract int getFlipDirection();

  public void onActionDown(TextStickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionMove(TextStickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionUp(TextStickerView stickerView, MotionEvent event) {
    stickerView.flipCurrentSticker(getFlipDirection());
  }
}
