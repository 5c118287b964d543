package com.telrania.graffitibackgrounds.smoke.nameart.maker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers shared by the screens: network state, the app font, fitting a bitmap to the screen, and
 * bitmaps kept by name in the app's internal files directory.
 */
public class MyUtils {

    private final Context mContext;

    public MyUtils(Context context) {
        mContext = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Puts the asset font font_01.ttf on every TextView (buttons included) inside the given view.
     */
    public void setFont(View view) {
        applyFont(view, Typeface.createFromAsset(mContext.getAssets(), "font_01.ttf"));
    }

    private void applyFont(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Returns {width, height}: the bitmap scaled, keeping its aspect ratio, to the largest size
     * that fits the screen less margin pixels in each direction.
     */
    public int[] bitmapCalculations(Bitmap bitmap, int margin) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        float scale = Math.min((float) (metrics.widthPixels - margin) / bitmap.getWidth(),
                (float) (metrics.heightPixels - margin) / bitmap.getHeight());
        return new int[]{Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale)};
    }

    /**
     * Saves the bitmap as a PNG file called name in the internal files directory, replacing any
     * earlier one.
     */
    public void saveImageToInternalStorage(Bitmap bitmap, String name) {
        try (FileOutputStream out = mContext.openFileOutput(name, Context.MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the bitmap saved under name, or null when there is none.
     */
    public Bitmap loadBitmapFromInternalStorage(String name) {
        File file = new File(mContext.getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Draws the view, as it is laid out, into a new bitmap of its size.
     */
    public Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
