package com.telrania.graffitibackgrounds.smoke.nameart.maker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyUtils;

/**
 * Loads the bitmap saved under the text_cropImage name and erases it to transparent where the user
 * touches. Done saves it back under the same name and returns RESULT_OK.
 */
public class EraseCropActivity extends Activity {
    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private float mLastX, mLastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase_crop);

        MyUtils myUtils = new MyUtils(this);
        Bitmap bitmap = myUtils.loadBitmapFromInternalStorage(getString(R.string.text_cropImage));
        if (bitmap == null) {
            Toast.makeText(this, "Unknown Error Please Try Again Later", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        mCanvas = new Canvas(mBitmap);

        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);

        ImageView imageErase = findViewById(R.id.image_erase);
        imageErase.setImageBitmap(mBitmap);
        imageErase.setOnTouchListener((v, event) -> {
            // The touch is mapped from the view into the bitmap through the image matrix.
            Matrix inverse = new Matrix();
            imageErase.getImageMatrix().invert(inverse);
            float[] point = {event.getX(), event.getY()};
            inverse.mapPoints(point);
            mErasePaint.setStrokeWidth(inverse.mapRadius(30 * getResources().getDisplayMetrics().density));
            switch (event.getActionMasked()) {
                // A touch down erases a dot and each move a line from the last point.
                case MotionEvent.ACTION_DOWN:
                    mLastX = point[0];
                    mLastY = point[1];
                case MotionEvent.ACTION_MOVE:
                    mCanvas.drawLine(mLastX, mLastY, point[0], point[1], mErasePaint);
                    mLastX = point[0];
                    mLastY = point[1];
                    imageErase.invalidate();
                    break;
            }
            return true;
        });

        findViewById(R.id.text_erase_done).setOnClickListener(v -> {
            myUtils.saveImageToInternalStorage(mBitmap, getString(R.string.text_cropImage));
            setResult(RESULT_OK);
            finish();
        });
    }
}
