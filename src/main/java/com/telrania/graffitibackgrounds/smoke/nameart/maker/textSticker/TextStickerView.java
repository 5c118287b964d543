/*
 * Renders a list of stickers and turns single-finger touches into edits of the current one.
 * ACTION_DOWN picks the mode. A hit on a corner icon hands the gesture to that icon's event, which
 * may call back into zoomAndRotateCurrentSticker and zoomFinished. A hit on a sticker starts a
 * drag, and a miss clears the selection. Down also copies the sticker's matrix into downMatrix,
 * and every later move rebuilds the matrix from that copy. Changes are reported to the operation
 * listener, which must be set before any touch or edit because every call reaches it without a
 * null check.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its stickers in the order added. The current sticker gets a border and the icons on its
 * corners (unless locked); a touch on an icon goes to the icon's event, a touch on a sticker makes
 * it current and drags it, and a touch elsewhere clears the current sticker and is not consumed.
 */
public class TextStickerView extends View {

  /**
   * The gesture's mode is chosen on ACTION_DOWN and decides what ACTION_MOVE and ACTION_UP do;
   * ACTION_UP puts it back to MODE_NONE.
   */
  private static final int MODE_NONE = 0;
  private static final int MODE_DRAG = 1;
  private static final int MODE_ICON = 2;

  private final List<Sticker> stickers = new ArrayList<Sticker>();
  private List<BitmapStickerIcon> icons = new ArrayList<BitmapStickerIcon>();
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * The current sticker's matrix as it was at ACTION_DOWN. Drags and zooms reset to it and then
   * apply the whole offset from the down point, so steps do not add up move by move.
   */
  private final Matrix downMatrix = new Matrix();
  /**
   * Used both as the drawn icon size and as the hit radius around each corner.
   */
  private final float iconRadius;
  private final int touchSlop;
  private Sticker handlingSticker;
  private BitmapStickerIcon currentIcon;
  private OnStickerOperationListener onStickerOperationListener;
  private boolean locked;
  private boolean constrained;
  private int mode = MODE_NONE;
  private float downX;
  private float downY;
  /**
   * Set on a down over an icon: the sticker's centre in view coordinates and the touch's distance
   * and angle from it, which are the baseline for zoomAndRotateCurrentSticker.
   */
  private PointF midPoint;
  private float oldDistance;
  private float oldRotation;
  /**
   * The sticker and time of the last tap, kept for spotting a double tap.
   */
  private Sticker tappedSticker;
  private long lastTapTime;

  public TextStickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    float density = getResources().getDisplayMetrics().density;
    iconRadius = 14 * density;
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    borderPaint.setColor(Color.WHITE);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(density);
  }

  public interface OnStickerOperationListener {
    void onStickerAdded(Sticker sticker);

    void onStickerClicked(Sticker sticker);

    void onStickerDeleted(Sticker sticker);

    void onStickerDragFinished(Sticker sticker);

    void onStickerDoubleTapped(Sticker sticker);

    void onStickerFlipped(Sticker sticker);

    void onStickerNotClicked();

    void onStickerTouchedDown(Sticker sticker);

    void onStickerZoomFinished(Sticker sticker);
  }

  public Sticker getCurrentSticker() {
    return handlingSticker;
  }

  public void setIcons(List<BitmapStickerIcon> icons) {
    this.icons = icons;
    invalidate();
  }

  /**
   * A locked view shows no border or icons and ignores touches.
   */
  public void setLocked(boolean locked) {
    this.locked = locked;
    invalidate();
  }

  /**
   * Constrained: a dragged sticker's centre stays inside the view.
   */
  public void setConstrained(boolean constrained) {
    this.constrained = constrained;
  }

  public void setOnStickerOperationListener(OnStickerOperationListener listener) {
    onStickerOperationListener = listener;
  }

  /**
   * Centres the sticker in the view and makes it current.
   */
  public void addSticker(Sticker sticker) {
    PointF center = sticker.getMappedCenterPoint();
    // Example: a sticker whose centre maps to (50, 30) in a 400 by 300 view moves by (150, 120). A
    // view not yet laid out has size 0, so the centre goes to (0, 0).
    sticker.getMatrix().postTranslate(getWidth() / 2f - center.x, getHeight() / 2f - center.y);
    stickers.add(sticker);
    handlingSticker = sticker;
    onStickerOperationListener.onStickerAdded(sticker);
    invalidate();
  }

  public void removeCurrentSticker() {
    Sticker sticker = handlingSticker;
    if (sticker != null) {
      stickers.remove(sticker);
      handlingSticker = null;
      onStickerOperationListener.onStickerDeleted(sticker);
      invalidate();
    }
  }

  /**
   * Direction bits: 1 horizontally, 2 vertically.
   */
  public void flipCurrentSticker(int direction) {
    if (handlingSticker != null) {
      // XOR toggles each flag, so direction 3 flips both ways and flipping twice restores the
      // sticker.
      handlingSticker.flippedHorizontally ^= (direction & 1) != 0;
      handlingSticker.flippedVertically ^= (direction & 2) != 0;
      onStickerOperationListener.onStickerFlipped(handlingSticker);
      invalidate();
    }
  }

  /**
   * Scales and rotates the current sticker about its centre by how far the touch that went down on
   * an icon has moved away from or around that centre.
   */
  void zoomAndRotateCurrentSticker(MotionEvent event) {
    // Example: a down 100 pixels from the centre that is now 150 away gives scale 1.5. A touch
    // moved from due right of the centre to straight below it adds 90 degrees.
    float scale = distance(midPoint.x, midPoint.y, event.getX(), event.getY()) / oldDistance;
    Matrix matrix = handlingSticker.getMatrix();
    matrix.set(downMatrix);
    matrix.postScale(scale, scale, midPoint.x, midPoint.y);
    matrix.postRotate(rotation(event.getX(), event.getY()) - oldRotation, midPoint.x, midPoint.y);
    invalidate();
  }

  void zoomFinished() {
    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    for (Sticker sticker : stickers) {
      sticker.draw(canvas);
    }
    if (handlingSticker != null && !locked) {
      // Corners come in gravity order, so the path visits 0, 1, 3, 2 to trace the outline instead
      // of crossing it.
      float[] p = handlingSticker.getMappedBoundPoints();
      Path border = new Path();
      border.moveTo(p[0], p[1]);
      border.lineTo(p[2], p[3]);
      border.lineTo(p[6], p[7]);
      border.lineTo(p[4], p[5]);
      border.close();
      canvas.drawPath(border, borderPaint);
      for (BitmapStickerIcon icon : icons) {
        int g = icon.getGravity();
        // Each icon is centred on the corner its gravity selects, which is entries 2g and 2g+1 of
        // the point array.
        icon.draw(canvas, p[2 * g], p[2 * g + 1], iconRadius);
      }
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (locked) {
      return super.onTouchEvent(event);
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        // Icons are tested before stickers, so a corner icon wins over any sticker beneath it;
        // findIcon reads downX and downY, so they are set first.
        currentIcon = findIcon();
        if (currentIcon != null) {
          mode = MODE_ICON;
          midPoint = handlingSticker.getMappedCenterPoint();
          oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
          oldRotation = rotation(downX, downY);
          downMatrix.set(handlingSticker.getMatrix());
          currentIcon.getIconEvent().onActionDown(this, event);
          return true;
        }
        handlingSticker = findSticker();
        invalidate();
        if (handlingSticker == null) {
          mode = MODE_NONE;
          onStickerOperationListener.onStickerNotClicked();
          // Returning false means the rest of this gesture is not delivered to this view.
          return false;
        }
        mode = MODE_DRAG;
        downMatrix.set(handlingSticker.getMatrix());
        onStickerOperationListener.onStickerTouchedDown(handlingSticker);
        return true;
      case MotionEvent.ACTION_MOVE:
        if (mode == MODE_ICON) {
          currentIcon.getIconEvent().onActionMove(this, event);
        } else if (mode == MODE_DRAG) {
          Matrix matrix = handlingSticker.getMatrix();
          matrix.set(downMatrix);
          matrix.postTranslate(event.getX() - downX, event.getY() - downY);
          if (constrained) {
            PointF c = handlingSticker.getMappedCenterPoint();
            // Clamps the centre into the view. For example, a centre at x = -20 in a 400-wide view
            // moves 20 right to x = 0.
            matrix.postTranslate(Math.max(0, Math.min(getWidth(), c.x)) - c.x,
                Math.max(0, Math.min(getHeight(), c.y)) - c.y);
          }
          invalidate();
        }
        return true;
      case MotionEvent.ACTION_UP:
        if (mode == MODE_ICON) {
          currentIcon.getIconEvent().onActionUp(this, event);
        } else if (mode == MODE_DRAG) {
          // Only the straight distance from down to up is checked, so a drag that comes back near
          // its start counts as a tap.
          if (distance(downX, downY, event.getX(), event.getY()) < touchSlop) {
            onTap(event.getEventTime());
          } else {
            onStickerOperationListener.onStickerDragFinished(handlingSticker);
          }
        }
        mode = MODE_NONE;
        invalidate();
        return true;
      // Other actions, such as a second finger going down, are consumed but change nothing.
      default:
        return true;
    }
  }

  /**
   * Every tap is a click; a second tap on the same sticker within the double-tap timeout is also
   * a double tap.
   */
  private void onTap(long time) {
    Sticker sticker = handlingSticker;
    onStickerOperationListener.onStickerClicked(sticker);
    if (sticker == tappedSticker && time - lastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
      onStickerOperationListener.onStickerDoubleTapped(sticker);
      // Clearing it means a third quick tap starts a new pair instead of counting as another
      // double tap.
      tappedSticker = null;
    } else {
      tappedSticker = sticker;
    }
    lastTapTime = time;
  }

  private BitmapStickerIcon findIcon() {
    if (handlingSticker != null) {
      float[] p = handlingSticker.getMappedBoundPoints();
      for (BitmapStickerIcon icon : icons) {
        int g = icon.getGravity();
        // When icons overlap, the first one in list order that lies within iconRadius of its
        // corner wins.
        if (distance(p[2 * g], p[2 * g + 1], downX, downY) <= iconRadius) {
          return icon;
        }
      }
    }
    return null;
  }

  /**
   * The topmost sticker under the touch.
   */
  private Sticker findSticker() {
    // Searches from the end because later stickers are drawn on top.
    for (int i = stickers.size() - 1; i >= 0; i--) {
      if (stickers.get(i).contains(downX, downY)) {
        return stickers.get(i);
      }
    }
    return null;
  }

  private static float distance(float x1, float y1, float x2, float y2) {
    return (float) Math.hypot(x2 - x1, y2 - y1);
  }

  private float rotation(float x, float y) {
    // Gives the angle of the point about midPoint, in degrees from -180 to 180; midPoint must
    // already be set.
    return (float) Math.toDegrees(Math.atan2(y - midPoint.y, x - midPoint.x));
  }
}
