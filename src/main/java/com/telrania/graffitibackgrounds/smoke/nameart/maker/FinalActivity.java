/*
 * Shows the finished picture and lets the user share it. It loads the bitmap kept in internal
 * storage under the text_myImage name, stamps a watermark in its bottom-right corner, and saves
 * the result as a JPEG on external storage once write permission is granted. If that permission is
 * missing at start, the save waits for onRequestPermissionsResult. The saved file, held in
 * shareFile, is what the Facebook, Instagram and generic share buttons send, and each of them
 * stops with a toast while it is null. The screen also fills a native ad and a four-column grid of
 * other apps through listener callbacks, asks for a rating once, and passes pause and resume on to
 * the IronSource SDK.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.dialogs.RatingDialog;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.MoreAppsListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.NativeListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.LoadMoreApps;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.LoadNativeAds;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.MoreAppsAdapter;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.BannerPOJO;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.MoreAppPOJO;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyUtils;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.ironsource.mediationsdk.IronSource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public final class FinalActivity extends AppCompatActivity implements MoreAppsListener, NativeListener {

    /**
     * Reference code handed to LoadMoreApps when the app list is requested in onCreate.
     */
    private static final int REFMOREAPPSFINAL = 1377;
    /**
     * Stays null until saveImage has fully written the JPEG. The share handlers test it through
     * noShareFile before they build a URI from it.
     */
    private File shareFile;
    private LoadNativeAds mNativeAds;
    private RecyclerView mRvMoreApps;
    private NestedScrollView mRootView;
    private MyUtils myUtils;
    private Animation mAnimShake;
    private LinearLayout mLlPlayStore, mLlFacebook, mLlShare, mLlInstagram;
    private ArrayList<BannerPOJO> mAlBanner;
    /**
     * Holds the watermarked bitmap once onCreate has run. saveImage writes it to disk, and
     * sharePhotoToFacebook uploads it directly.
     */
    private Bitmap mFinalBitmap;
    private RelativeLayout mNativeAdContainer;
    private SharedPreferences sharedPreferences;
    /**
     * Only one permission is listed, so index 0 is the one checked for a rationale in
     * onRequestPermissionsResult.
     */
    private final String[] mPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};




    /**
     * Replaces the default back action with a confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_launcher);
        // Because setCancelable is false, a back press or an outside tap cannot dismiss the
        // dialog. Only "Yes" (which finishes the activity) or "No" closes it.
        builder.setMessage("Do you really want to exit?").setCancelable(false).
                setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).
                setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        builder.show();
    }
    /**
     * Draws the source onto a new bitmap of the same size and config, then stamps the watermark
     * resource at a fixed 200x50 in the bottom-right corner. For a 1080x1920 image the stamp lands
     * at (880, 1870) and fills the corner exactly. Any exception returns the unmarked source
     * instead.
     */
    private Bitmap addWaterMark(Bitmap src) {
        try{
            int w = src.getWidth();
            int h = src.getHeight();
            Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(src, 0, 0, null);
            Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.image_watermark);
            // The stamp is scaled to a fixed pixel size, so it covers a larger share of small
            // images than of large ones.
            watermark = Bitmap.createScaledBitmap(watermark,200,50,false);
            canvas.drawBitmap(watermark, w-200, h-50, null);
            return result;
        }catch(Exception e){
            e.printStackTrace();
        }
        // Only reached after an exception, so the caller still gets a usable bitmap, just without
        // a watermark.
        return src;
    }
    /**
     * Every step runs inside one try block. An exception anywhere skips the rest of the setup,
     * including the button listeners, and is only printed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        try {

            // This must run first, because the listeners, the animation and the ad container below
            // all use the views it looks up.
            setIds();

            myUtils = new MyUtils(this);
            if (!myUtils.isNetworkAvailable())
                Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();

            mAlBanner = new ArrayList<>();

            // getPreferences gives a file private to this activity. The "key" value is 0 on the
            // first visit and 1 after that, so the rating dialog appears once.
            sharedPreferences = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            if (sharedPreferences.getInt("key", 0) == 0) {
                rateApp();
                editor.putInt("key", 1);
                editor.apply();
            }

            // This activity is passed as the NativeListener and MoreAppsListener, so the loaders
            // report back through onNativeAdLoaded and onLoadingMoreAppsFinish.
            mNativeAds = new LoadNativeAds(this, mNativeAdContainer, getString(R.string.admob_share_native_id), this);
            new LoadMoreApps(this, REFMOREAPPSFINAL, this);

            mLlPlayStore.setAnimation(mAnimShake);

            // A null result means there is nothing to show or share. The activity then shows a
            // toast and finishes.
            mFinalBitmap = myUtils.loadBitmapFromInternalStorage(getString(R.string.text_myImage));
            if (mFinalBitmap != null) {
                mFinalBitmap = addWaterMark(mFinalBitmap);
                // With permission already granted, the image is saved right away. Otherwise
                // request code 1 is issued, and the save happens in onRequestPermissionsResult
                // once the user answers.
                if (hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveImage(mFinalBitmap);
                } else {
                    ActivityCompat.requestPermissions(this, mPermissions, 1);
                }
            } else {
                Toast.makeText(this, "Unknown Error Please try Again", Toast.LENGTH_SHORT).show();
                // finish() does not stop this method, so the font setup and the listeners below
                // are still attached before the activity closes.
                finish();
            }
            myUtils.setFont(mRootView);

            if (!myUtils.isNetworkAvailable())
                Toast.makeText(this, R.string.enable_internet, Toast.LENGTH_SHORT).show();

            // Shares only when a network is available and the Facebook app is installed. If the
            // app is missing, the click does nothing.
            mLlFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myUtils.isNetworkAvailable()) {
                        if (appInstalledOrNot("com.facebook.katana")) {
                            if (noShareFile()) return;
                            Intent facebookIntent = new Intent();
                            facebookIntent.setAction(Intent.ACTION_SEND);
                            facebookIntent.setPackage("com.facebook.katana");
                            facebookIntent.setType("image/jpeg");

                            facebookIntent.putExtra(Intent.EXTRA_SUBJECT,
                                    getString(R.string.app_name));
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                uri = FileProvider.getUriForFile(FinalActivity.this, getApplicationContext().getPackageName() + ".provider", shareFile);
                            else
                                uri = Uri.parse("file:" + shareFile);
                            facebookIntent.putExtra(Intent.EXTRA_STREAM, uri);

                            // Both the SDK upload and the intent run only if some activity can
                            // handle the intent. The SDK call shares the in-memory bitmap, while
                            // the intent carries the saved file.
                            if (facebookIntent.resolveActivity(getPackageManager()) != null) {
                                sharePhotoToFacebook();
                                startActivity(facebookIntent);
                            }
                        }
                    } else
                        Toast.makeText(FinalActivity.this, "Please enable Internet", Toast.LENGTH_SHORT).show();
                }
            });

            // Same checks and URI choice as the Facebook button. Unlike that handler, the intent
            // starts without a resolveActivity check.
            mLlInstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myUtils.isNetworkAvailable()) {
                        if (appInstalledOrNot("com.instagram.android")) {
                            if (noShareFile()) return;

                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                uri = FileProvider.getUriForFile(FinalActivity.this, getApplicationContext().getPackageName() + ".provider", shareFile);
                            else
                                uri = Uri.parse("file:" + shareFile);

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            shareIntent.setPackage("com.instagram.android");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                                    getString(R.string.app_name));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                            startActivity(shareIntent);
                        }
                    } else
                        Toast.makeText(FinalActivity.this, "Please enable Internet", Toast.LENGTH_SHORT).show();
                }
            });

            // Needs no network or specific app. It offers the saved JPEG through the system
            // chooser, which lists every app that accepts image/jpeg.
            mLlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noShareFile()) return;

                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        uri = FileProvider.getUriForFile(FinalActivity.this, getApplicationContext().getPackageName() + ".provider", shareFile);
                    else
                        uri = Uri.parse("file:" + shareFile);

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // "sms_body" fills the message text for messaging apps that read it.
                    // EXTRA_SUBJECT serves apps such as mail clients.
                    intent.putExtra("sms_body", getString(R.string.app_name));
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Made With Android App - " + getString(R.string.app_name) + "...");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(intent, "Share image by..."));

                }
            });

            // Opens the store page in any app that handles the web link, but only when the network
            // check passes.
            mLlPlayStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myUtils.isNetworkAvailable()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Apps"));
                        startActivity(intent);
                    } else
                        Toast.makeText(FinalActivity.this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Without a saved image (storage refused or the save failed) there is nothing to share: a
     * toast says so.
     */
    private boolean noShareFile() {
        if (shareFile == null)
            Toast.makeText(this, "Unknown Error Please try Again", Toast.LENGTH_SHORT).show();
        return shareFile == null;
    }

    /**
     * Returns true when PackageManager knows the package name. NameNotFoundException is the only
     * failure it treats as "not installed".
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return false;
    }

    /**
     * Returns false at the first permission that is not granted. Below Android M, or with a null
     * context or no permissions, it returns true, since install-time grants apply there.
     */
    private boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The dialog cannot be cancelled, so the user must act on it. onCreate calls this only on the
     * first visit.
     */
    private void rateApp() {
        final RatingDialog ratingDialog = new RatingDialog(this);
        ratingDialog.setCancelable(false);
        ratingDialog.show();
    }

    /**
     * Writes the bitmap as a new JPEG under a folder named after the app on external storage. This
     * is the only place shareFile is assigned, and only once the file is written; the share
     * handlers refuse while it is null.
     */
    private void saveImage(Bitmap finalBitmap) {

        // The folder is named after the app and sits at the root of shared external storage, which
        // is why the write permission is needed.
        String root =  Environment.getExternalStorageDirectory().toString() + "/"+getString(R.string.app_name) +"/";

        // A random UUID name makes every save a new file, so repeated visits never overwrite an
        // earlier image.
        String fname = UUID.randomUUID().toString();

        File myDir = new File(root);
        // If the folder is missing and cannot be created, nothing is written and shareFile keeps
        // its old value.
        if (myDir.exists() || myDir.mkdirs()) {

            try {

                File file = new File(myDir, fname + ".jpg");

                // Quality 100 keeps JPEG loss to a minimum. Try-with-resources closes and flushes
                // the stream before shareFile is set.
                try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                // Assigned only after the write, so a failed save leaves nothing partial to share.
                shareFile = file;


                // Scanning adds the new file to the media store, so gallery apps list it. The
                // callback is empty because nothing here waits for the result.
                MediaScannerConnection.scanFile(this, new String[]{shareFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Looks up the views by id and loads the shake animation that onCreate attaches to the store
     * button.
     */
    private void setIds() {
        mRootView = findViewById(R.id.rootView_final);

        mRvMoreApps = findViewById(R.id.rv_banner_final);
        mAnimShake = AnimationUtils.loadAnimation(this, R.anim.shake);
        mLlPlayStore = findViewById(R.id.ll_playStore);
        mLlFacebook = findViewById(R.id.ll_fb_final);
        mLlInstagram = findViewById(R.id.ll_insta_final);
        mLlShare = findViewById(R.id.ll_Share_final);

        mNativeAdContainer = findViewById(R.id.native_ad_container_final);
    }

    /**
     * Uploads the bitmap with the Facebook SDK's ShareApi. Passing a null callback means success
     * and failure are not reported back here.
     */
    private void sharePhotoToFacebook() {
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(mFinalBitmap)
                .setCaption("share photo to facebook")
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        ShareApi.share(content, null);
    }

    /**
     * Empty: nothing in this screen reacts when the native ad finishes loading.
     */
    @Override
    public void onNativeAdLoaded() {

    }

    /**
     * Shows the returned apps in a grid with four columns per row.
     */
    @Override
    public void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> listAds) {
        final MoreAppsAdapter adapter = new MoreAppsAdapter(this, listAds);
        mRvMoreApps.setLayoutManager(new GridLayoutManager(this, 4));
        mRvMoreApps.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Forwards the lifecycle to IronSource, which requires matching onPause and onResume calls
     * from each activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Releases the native ad and detaches the adapter before the activity goes away.
     */
    @Override
    protected void onDestroy() {

        mNativeAds.destroyAds();
        mRvMoreApps.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Handles the answer to request code 1 from onCreate, the only permission request made here.
     * requestCode is not checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permanently denied: send the user to the app's settings screen
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(mPermissions[0])) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        }

        // Saves as soon as the permission is held, whatever the dialog showed. If it was refused,
        // shareFile stays null and the share buttons show their error toast.
        if (hasPermissions(this, mPermissions))
            saveImage(mFinalBitmap);
    }
}
