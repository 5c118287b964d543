package com.telrania.graffitibackgrounds.smoke.nameart.maker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes an image file scaled down to about the screen size, so large photos fit in memory.
 */
public class ResizeImage {
    private final Context mContext;

    public ResizeImage(Context context) {
        mContext = context;
    }

    /**
     * @param path the image file
     * @return the decoded bitmap, or null when the file cannot be decoded
     */
    public Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // inSampleSize doubles until both sides fit within the screen.
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int sampleSize = 1;
        while (options.outWidth / sampleSize > metrics.widthPixels || options.outHeight / sampleSize > metrics.heightPixels) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
