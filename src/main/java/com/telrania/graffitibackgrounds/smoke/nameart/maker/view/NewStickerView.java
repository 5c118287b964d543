package com.telrania.graffitibackgrounds.smoke.nameart.maker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One bitmap sticker. The view fills its parent and draws the bitmap around the parent's centre,
 * moved by one finger and scaled by two. Touches outside the bitmap are not taken, so they reach
 * the stickers and views below.
 */
public class NewStickerView extends View {

    public interface StickerActionListener {
        /** Called when a touch starts on the bitmap. */
        void onTouch(NewStickerView view);
    }

    private Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint();
    private boolean mBorderVisible;
    private StickerActionListener mListener;

    /* offset of the bitmap centre from the view centre, and the bitmap scale */
    private float mDx, mDy, mScale = 1f;

    private float mLastX, mLastY, mStartDistance, mStartScale;

    public NewStickerView(Context context) {
        super(context);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3f);
        mBorderPaint.setColor(Color.WHITE);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /** Alpha of the drawn bitmap, 0 to 255. */
    public int getBitmapAlpha() {
        return mPaint.getAlpha();
    }

    public void setBitmapAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidate();
    }

    /** Replaces the bitmap by its mirror image (left to right). */
    public void flipBitmap() {
        Matrix matrix = new Matrix();
        matrix.setScale(-1f, 1f);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
    }

    public void setBorderVisibility(boolean visible) {
        mBorderVisible = visible;
        invalidate();
    }

    public void setListener(StickerActionListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.save();
        canvas.translate(getWidth() / 2f + mDx, getHeight() / 2f + mDy);
        canvas.scale(mScale, mScale);
        canvas.translate(-mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f);
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        if (mBorderVisible) {
            canvas.drawRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mBorderPaint);
        }
        canvas.restore();
    }

    private boolean isOnBitmap(float x, float y) {
        return mBitmap != null
                && Math.abs(x - getWidth() / 2f - mDx) <= mBitmap.getWidth() * mScale / 2f
                && Math.abs(y - getHeight() / 2f - mDy) <= mBitmap.getHeight() * mScale / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isOnBitmap(event.getX(), event.getY())) {
                    return false;
                }
                mLastX = event.getX();
                mLastY = event.getY();
                if (mListener != null) {
                    mListener.onTouch(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mStartDistance = distance(event);
                mStartScale = mScale;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && mStartDistance > 0) {
                    mScale = mStartScale * distance(event) / mStartDistance;
                } else {
                    mDx += event.getX() - mLastX;
                    mDy += event.getY() - mLastY;
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                /* the drag goes on with the first finger that stays down */
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                mStartDistance = 0;
                break;
        }
        return true;
    }

    private float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
