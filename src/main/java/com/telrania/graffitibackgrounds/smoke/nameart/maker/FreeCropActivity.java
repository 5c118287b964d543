/*
 * Lets the user edit an image read from internal storage under the R.string.text_cropImage name,
 * using a FreeCropView and a bottom menu of five items: reset, rotate, flip, blur and crop. Each
 * menu click highlights its item and forwards the action to the view. Blur and moving on both need
 * the view to report a finished crop, and a toast is shown otherwise. Once the crop is done,
 * EraseCropActivity is started with request code 10. When it comes back with RESULT_OK, this
 * screen returns RESULT_OK to its own caller and closes. The view calls back through
 * ImageTouchListener to hide the instruction overlay and to mark the result OK.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyUtils;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.view.FreeCropView;

public final class FreeCropActivity extends Activity implements FreeCropView.ImageTouchListener {
    private FreeCropView mFreeCropView;

    /**
     * Both colors are resolved in onCreate before the first highlight call, which depends on them.
     */
    private int mActivatedColor, mDeactivatedColor;

    private ImageView mImageReset, mImageRotate, mImageFlip, mImageBlur, mImageCrop;
    private TextView mTextReset, mTextRotate, mTextFlip, mTextBlur, mTextCrop;

    /**
     * Overlay shown until the first touch on the crop view; the view can read its visibility
     * through getVisibilityOfImageInstruction.
     */
    private ImageView mImageInstruction;

    /**
     * Blur strength slider; every menu click hides it and only the blur item shows it again.
     */
    private SeekBar mSbBlur;

    /**
     * method to set color filter on the main panel
     *
     * @param i the item number that should be highlighted, all others are deactivated
     */
    private void setColorFilterForMainCategory(int i) {
        /* deactivate all the colors and set them to black */
        mImageReset.setColorFilter(mDeactivatedColor);
        mImageRotate.setColorFilter(mDeactivatedColor);
        mImageFlip.setColorFilter(mDeactivatedColor);
        mImageBlur.setColorFilter(mDeactivatedColor);
        mImageCrop.setColorFilter(mDeactivatedColor);

        mTextReset.setTextColor(mDeactivatedColor);
        mTextRotate.setTextColor(mDeactivatedColor);
        mTextFlip.setTextColor(mDeactivatedColor);
        mTextBlur.setTextColor(mDeactivatedColor);
        mTextCrop.setTextColor(mDeactivatedColor);

        /* activate the icon number i */
        switch (i) {
            // Numbers 1 to 5 follow the order used in onCropMainCategoryClick. Any other value,
            // such as the -1 passed from onCreate, leaves every item black.
            case 1:
                mImageReset.setColorFilter(mActivatedColor);
                mTextReset.setTextColor(mActivatedColor);
                break;

            case 2:
                mImageRotate.setColorFilter(mActivatedColor);
                mTextRotate.setTextColor(mActivatedColor);
                break;

            case 3:
                mImageFlip.setColorFilter(mActivatedColor);
                mTextFlip.setTextColor(mActivatedColor);
                break;

            case 4:
                mImageBlur.setColorFilter(mActivatedColor);
                mTextBlur.setTextColor(mActivatedColor);
                break;

            case 5:
                mImageCrop.setColorFilter(mActivatedColor);
                mTextCrop.setTextColor(mActivatedColor);
                break;

            default:
                break;
        }
    }

    /**
     * method to show toast that say's we need to crop image first
     */
    private void showToast() {
        // Shared by the blur slider, the blur item and the crop item whenever the view reports no
        // finished crop.
        Toast.makeText(FreeCropActivity.this, "Please Crop the Image...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the View visibility constant (VISIBLE or GONE) so the crop view can tell whether the
     * instruction overlay is still up.
     */
    @Override
    public int getVisibilityOfImageInstruction() {
        return mImageInstruction.getVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 matches the EraseCropActivity launch in the crop branch. On success the OK
        // result is passed up and this screen closes. A cancelled result keeps the user here.
        if (resultCode == RESULT_OK && requestCode == 10) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * The dialog can't be cancelled by tapping outside, so only its buttons close it: Yes finishes
     * the activity and No just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, id) -> finish())
                .setNegativeButton("No", (dialog, id) -> dialog.cancel());
        builder.create();
        builder.show();
    }

    /**
     * Sets the result without finishing, so a later exit through the back dialog still hands
     * RESULT_OK to the caller.
     */
    @Override
    public void onCompleted() {
        setResult(RESULT_OK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);
        mActivatedColor = getResources().getColor(R.color.color_pink);
        mDeactivatedColor = getResources().getColor(R.color.color_black);
        // images
        mImageReset = findViewById(R.id.image_reset);
        mImageRotate = findViewById(R.id.image_rotate);
        mImageFlip = findViewById(R.id.image_flip);
        mImageBlur = findViewById(R.id.image_blur);
        mImageCrop = findViewById(R.id.image_crop);
        // texts
        mTextReset = findViewById(R.id.text_reset);
        mTextRotate = findViewById(R.id.text_rotate);
        mTextFlip = findViewById(R.id.text_flip);
        mTextBlur = findViewById(R.id.text_blur);
        mTextCrop = findViewById(R.id.text_crop);

        MyUtils myUtils = new MyUtils(this);

        /* with all the default color filter's */
        setColorFilterForMainCategory(-1);

        mImageInstruction = findViewById(R.id.image_instruction);

        mFreeCropView = findViewById(R.id.fcv);
        // Registers this activity for the view's touch and completion callbacks.
        mFreeCropView.setListener(this);

        // A null bitmap means there is nothing to edit. In that case a toast is shown and finish()
        // is called, but onCreate still runs to its end and sets up the slider.
        Bitmap bitmap = myUtils.loadBitmapFromInternalStorage(getString(R.string.text_cropImage));
        if (bitmap != null) {
            mFreeCropView.setOriginalBitmap(bitmap);
        } else {
            Toast.makeText(FreeCropActivity.this, "Unknown Error Please Try Again Later", Toast.LENGTH_SHORT).show();
            finish();
        }

        mSbBlur = findViewById(R.id.sb_blur);
        mSbBlur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Blur is applied only after a crop, and progress 0 is ignored, so the weakest
                // blur applied is 1. The blur item's setProgress(40) can also arrive here, with
                // fromUser false.
                if (mFreeCropView.isImageCropped()) {
                    if (progress > 0) {
                        mFreeCropView.setBlur(progress);
                    }
                } else {
                    showToast();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * method that handles clicks on the main menu items
     */
    @SuppressWarnings(value = "unused")
    public void onCropMainCategoryClick(View view) {
        // Hidden first, so that only the blur branch below leaves the slider on screen.
        mSbBlur.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.ll_reset: {
                setColorFilterForMainCategory(1);
                mFreeCropView.onResetClick();
                break;
            }
            case R.id.ll_rotate: {
                setColorFilterForMainCategory(2);
                mFreeCropView.onRotateClick();
                break;
            }
            case R.id.ll_flip: {
                setColorFilterForMainCategory(3);
                mFreeCropView.onFlipClick();
                break;
            }
            case R.id.ll_blur: {
                // Without a crop, the highlight is left unchanged and only the toast appears.
                if (mFreeCropView.isImageCropped()) {
                    setColorFilterForMainCategory(4);
                    mSbBlur.setVisibility(View.VISIBLE);
                    // The slider and the view both start at 40, so the thumb position matches the
                    // blur actually applied.
                    mSbBlur.setProgress(40);
                    mFreeCropView.setBlur(40);
                    break;
                }
                showToast();
                break;
            }
            case R.id.ll_crop: {
                // isImageCropped is checked after onCropClick, so a crop that completes on this
                // click opens EraseCropActivity right away. Otherwise the crop item stays
                // highlighted and the toast is shown.
                setColorFilterForMainCategory(5);
                mFreeCropView.onCropClick();
                if (mFreeCropView.isImageCropped()) {
                    startActivityForResult(new Intent(this, EraseCropActivity.class), 10);
                    break;
                }
                showToast();
            }
        }
    }

    @Override
    public void onImageTouch() {
        // Only the first touch has an effect; later touches find the overlay already GONE.
        if (mImageInstruction.getVisibility() == View.VISIBLE) {
            mImageInstruction.setVisibility(View.GONE);
        }
    }
}
