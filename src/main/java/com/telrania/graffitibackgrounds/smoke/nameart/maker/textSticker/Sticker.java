package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * A sticker of width x height in its own coordinates, placed in the view by its matrix. Flips are
 * kept apart from the matrix, so the corners (and the icons on them) stay where they are.
 */
public abstract class Sticker {

  private final Matrix matrix = new Matrix();
  boolean flippedHorizontally;
  boolean flippedVertically;

  public Matrix getMatrix() {
    return matrix;
  }

  public abstract int getWidth();

  public abstract int getHeight();

  public abstract void draw(Canvas canvas);

  /**
   * Applies the matrix and the flips to the canvas; the caller saves and restores it.
   */
  protected void transform(Canvas canvas) {
    canvas.concat(matrix);
    canvas.scale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1, getWidth() / 2f,
        getHeight() / 2f);
  }

  /**
   * Corners in view coordinates, in gravity order: left top, right top, left bottom, right bottom.
   */
  public float[] getMappedBoundPoints() {
    float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
    matrix.mapPoints(points);
    return points;
  }

  public PointF getMappedCenterPoint() {
    float[] point = {getWidth() / 2f, getHeight() / 2f};
    matrix.mapPoints(point);
    return new PointF(point[0], point[1]);
  }

  public boolean contains(float x, float y) {
    Matrix inverse = new Matrix();
    matrix.invert(inverse);
    float[] point = {x, y};
    inverse.mapPoints(point);
    return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
  }
}
