package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

import android.view.MotionEvent;

/**
 * IconEvent, triggered when user touch the icon or move on icon or untouch the icon.
 */
public interface StickerIconEvent {
  /**
   * Each call receives the view that owns the touched icon; implementations act on its current
   * sticker.
   */
  void onActionDown(final TextStickerView stickerView, MotionEvent event);

  void onActionMove(final TextStickerView stickerView, MotionEvent event);

  void onActionUp(final TextStickerView stickerView, MotionEvent event);
}
