package com.telrania.graffitibackgrounds.smoke.nameart.maker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.R;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyUtils;

/**
 * Shows a bitmap fitted to the view and lets the user draw a closed finger path on it. Crop cuts
 * out the region inside the path, keeps the rest transparent and saves the cut-out under the
 * text_cropImage name. Rotate and flip act on the image and the path together.
 */
public class FreeCropView extends View {

    public interface ImageTouchListener {
        /** reported on a touch while the instruction image is visible */
        void onImageTouch();

        /** reported once a cut-out has been saved */
        void onCompleted();

        /** visibility of the instruction image, so that only touches while it shows are reported */
        int getVisibilityOfImageInstruction();
    }

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /* maps bitmap coordinates to view coordinates */
    private final Matrix mMatrix = new Matrix();
    /* the finger path, in bitmap coordinates */
    private final Path mPath = new Path();
    private final Path mViewPath = new Path();

    private Bitmap mOriginalBitmap, mBitmap;
    /* the cut-out at the size of mBitmap, null until cropped */
    private Bitmap mCroppedBitmap;
    private int mBlur;
    private ImageTouchListener mListener;

    public FreeCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPathPaint.setColor(ContextCompat.getColor(context, R.color.color_pink));
    }

    public void setListener(ImageTouchListener listener) {
        mListener = listener;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        mOriginalBitmap = bitmap;
        onResetClick();
    }

    public boolean isImageCropped() {
        return mCroppedBitmap != null;
    }

    /**
     * Blurs the edge of the cut-out by the given radius in bitmap pixels.
     */
    public void setBlur(int blur) {
        mBlur = blur;
        if (mCroppedBitmap != null) {
            mCroppedBitmap = cutOut();
            invalidate();
        }
    }

    public void onResetClick() {
        mBitmap = mOriginalBitmap;
        mPath.reset();
        mCroppedBitmap = null;
        mBlur = 0;
        invalidate();
    }

    public void onRotateClick() {
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        transform(matrix);
    }

    public void onFlipClick() {
        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1);
        transform(matrix);
    }

    /**
     * Cuts out the region inside the finger path and saves it, trimmed to the path, under the
     * text_cropImage name. Without a path enclosing some of the image nothing happens.
     */
    public void onCropClick() {
        if (mBitmap == null) {
            return;
        }
        RectF bounds = new RectF();
        mPath.computeBounds(bounds, true);
        bounds.inset(-mBlur, -mBlur);
        Rect rect = new Rect();
        bounds.roundOut(rect);
        if (mPath.isEmpty() || !rect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight()) || rect.isEmpty()) {
            return;
        }
        mCroppedBitmap = cutOut();
        invalidate();
        new MyUtils(getContext()).saveImageToInternalStorage(
                Bitmap.createBitmap(mCroppedBitmap, rect.left, rect.top, rect.width(), rect.height()),
                getContext().getString(R.string.text_cropImage));
        if (mListener != null) {
            mListener.onCompleted();
        }
    }

    private Bitmap cutOut() {
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (mBlur > 0) {
            paint.setMaskFilter(new BlurMaskFilter(mBlur, BlurMaskFilter.Blur.NORMAL));
        }
        canvas.drawPath(mPath, paint);
        paint.setMaskFilter(null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        return bitmap;
    }

    private void transform(Matrix matrix) {
        if (mBitmap == null) {
            return;
        }
        // The result is moved back to the origin, as createBitmap places it.
        RectF bounds = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        mPath.transform(matrix);
        if (mCroppedBitmap != null) {
            mCroppedBitmap = cutOut();
        }
        invalidate();
    }

    private void fitMatrix() {
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        fitMatrix();
        canvas.drawBitmap(mCroppedBitmap != null ? mCroppedBitmap : mBitmap, mMatrix, mBitmapPaint);
        if (mCroppedBitmap == null) {
            mPath.transform(mMatrix, mViewPath);
            canvas.drawPath(mViewPath, mPathPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener != null && mListener.getVisibilityOfImageInstruction() == View.VISIBLE) {
            mListener.onImageTouch();
        }
        // A new path can be drawn until the image is cropped; reset starts over.
        if (mBitmap == null || mCroppedBitmap != null) {
            return false;
        }
        fitMatrix();
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_UP:
                mPath.close();
                break;
        }
        invalidate();
        return true;
    }
}
