package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Text laid out by a StaticLayout over a drawable background of the same size. setText,
 * setTypeface and setTextAlign take effect with the next resizeText; the other setters that change
 * the text's extent resize at once.
 */
public class TextSticker extends Sticker {

  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private Drawable drawable;
  private String text;
  private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
  private StaticLayout staticLayout;
  private int width;
  private int height;
  private int padding;
  private int alpha = 255;
  private int shadow;

  public TextSticker(Context context) {
    // in pixels, the size seek bar's starting value
    textPaint.setTextSize(100);
  }

  @Override public int getWidth() {
    return width;
  }

  @Override public int getHeight() {
    return height;
  }

  @Override public void draw(Canvas canvas) {
    canvas.save();
    transform(canvas);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    canvas.translate(padding, padding);
    staticLayout.draw(canvas);
    canvas.restore();
  }

  /**
   * Lays the text out again and fits the sticker to it, keeping the sticker's centre in place.
   */
  public void resizeText() {
    String s = text == null ? "" : text;
    // room for the italic slant and the shadow
    padding = (int) (textPaint.getTextSize() / 4) + shadow;
    int textWidth = (int) Math.ceil(Layout.getDesiredWidth(s, textPaint));
    staticLayout = new StaticLayout(s, textPaint, textWidth, alignment, 1f, 0f, false);
    int oldWidth = width;
    int oldHeight = height;
    width = textWidth + 2 * padding;
    height = staticLayout.getHeight() + 2 * padding;
    getMatrix().preTranslate((oldWidth - width) / 2f, (oldHeight - height) / 2f);
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setDrawable(Drawable drawable) {
    this.drawable = drawable;
  }

  public void setTypeface(Typeface typeface) {
    textPaint.setTypeface(typeface);
  }

  public void setTextAlign(Layout.Alignment alignment) {
    this.alignment = alignment;
  }

  /**
   * Keeps the alpha set by setAlpha.
   */
  public void setTextColor(int color) {
    textPaint.setColor(color);
    textPaint.setAlpha(alpha);
  }

  public void setAlpha(int alpha) {
    this.alpha = alpha;
    textPaint.setAlpha(alpha);
  }

  public float getTextsize() {
    return textPaint.getTextSize();
  }

  public void setTextsize(int size) {
    textPaint.setTextSize(size);
    resizeText();
  }

  public int getShadowValue() {
    return shadow;
  }

  /**
   * Shadow radius and offset in pixels; 0 removes the shadow.
   */
  public void setShadow(int shadow) {
    this.shadow = shadow;
    textPaint.setShadowLayer(shadow, shadow, shadow, Color.BLACK);
    resizeText();
  }

  /**
   * Toggles bold.
   */
  public void setBold() {
    textPaint.setFakeBoldText(!textPaint.isFakeBoldText());
    resizeText();
  }

  /**
   * Toggles italic (a slant, so it works for every font).
   */
  public void setStyle() {
    textPaint.setTextSkewX(textPaint.getTextSkewX() == 0 ? -0.25f : 0);
    resizeText();
  }

  /**
   * Toggles underline.
   */
  public void setUnderline() {
    textPaint.setUnderlineText(!textPaint.isUnderlineText());
  }
}
