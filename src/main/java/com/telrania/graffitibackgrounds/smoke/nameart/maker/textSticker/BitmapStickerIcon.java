package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon on one corner of the current sticker; gravity 0..3 is left top, right top, left bottom,
 * right bottom. Touches on it go to its iconEvent.
 */
public class BitmapStickerIcon {

  private final Drawable drawable;
  private final int gravity;
  private StickerIconEvent iconEvent;

  public BitmapStickerIcon(Drawable drawable, int gravity) {
    this.drawable = drawable;
    this.gravity = gravity;
  }

  public int getGravity() {
    return gravity;
  }

  public StickerIconEvent getIconEvent() {
    return iconEvent;
  }

  public void setIconEvent(StickerIconEvent iconEvent) {
    this.iconEvent = iconEvent;
  }

  public void draw(Canvas canvas, float x, float y, float radius) {
    drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius),
        (int) (y + radius));
    drawable.draw(canvas);
  }
}
