/*
 * Stand-in for com.esafirm.imagepicker.features.ImagePicker of the image picker library (not
 * served), written from EditActivity's calls. It starts the system's image picker for one image and
 * recognises and reads its result.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    /** request code of the picker's own */
    private static final int REQUEST_CODE = 2000;

    /** application context kept from the last picker start, to read a content Uri result */
    private static Context sContext;

    private final Activity mActivity;
    private boolean mSingle;

    private ImagePicker(Activity activity) {
        mActivity = activity;
    }

    /**
     * Creates a picker started from the given activity, which receives the result.
     */
    public static ImagePicker create(Activity activity) {
        sContext = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    /**
     * Theme of the library's own picker screen; the system picker keeps its own theme.
     */
    public ImagePicker theme(int theme) {
        return this;
    }

    /**
     * A display option of the library's own picker screen; the system picker has no such option.
     */
    public ImagePicker a(boolean flag) {
        return this;
    }

    /**
     * A display option of the library's own picker screen; the system picker has no such option.
     */
    public ImagePicker b(boolean flag) {
        return this;
    }

    /**
     * Picks one image only.
     */
    public ImagePicker single() {
        mSingle = true;
        return this;
    }

    /**
     * Starts the system's picker for image/*.
     */
    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !mSingle);
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * @return true when the result is a picked image from this picker
     */
    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    /**
     * Reads the picked image of a result; a content Uri is copied to a cache file to get a path.
     *
     * @return the picked image, or an empty list when the result names none
     */
    public static List<Image> getImages(Intent data) throws IOException {
        List<Image> images = new ArrayList<>();
        Uri uri = data.getData();
        if (uri == null) {
            return images;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            images.add(new Image(uri.getPath()));
            return images;
        }
        ContentResolver resolver = sContext.getContentResolver();
        // The file keeps the picked image's name, so its extension still tells its type.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        File file = new File(sContext.getCacheDir(), new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        images.add(new Image(file.getAbsolutePath()));
        return images;
    }
}
