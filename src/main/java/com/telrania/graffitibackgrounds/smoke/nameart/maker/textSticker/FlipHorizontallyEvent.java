/*
 * Flip icon event that passes direction code 1 on release.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

public class FlipHorizontallyEvent extends AbstractFlipEvent {
  @Override protected int getFlipDirection() {
    return 1;
  }
}
