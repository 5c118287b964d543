/*
 * Flip icon event that passes direction code 2 on release.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

public class FlipVerticallyEvent extends AbstractFlipEvent {
  @Override protected int getFlipDirection() {
    return 2;
  }
}
