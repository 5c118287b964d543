/*
 * Flip icon event that passes direction code 3 to flipCurrentSticker on release.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {
  // horizontal (1) and vertical (2) combined
  @Override protected int getFlipDirection() {
    return 3;
  }
}
