/*
 * Paints over an image from internal storage, stored under the R.string.text_paintImage name,
 * using a KtStickerPaintView. A horizontal list of 20 swatches picks the brush color. A bottom bar
 * offers undo, redo, single or multi color mode, and done, and the selected bar item is
 * highlighted in white. Done hides the brush and captures the view's drawing cache. It saves that
 * capture under the same name the image was loaded from, replacing it. It then returns RESULT_OK
 * and finishes. The list adapter keeps the selected swatch index and colors that swatch's name
 * pink.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyUtils;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.view.CircleImageView;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.view.KtStickerPaintView;

public class StickerPaintActivity extends Activity {
    /* views */
    @SuppressWarnings(value = "FieldCanBeLocal")
    private ImageView mImageUndo, mImageRedo, mImageSingleMode, mImageMultiMode, mImageDone;
    @SuppressWarnings(value = "FieldCanBeLocal")
    private TextView mTextUndo, mTextRedo, mTextSingleMode, mTextMultiMode, mTextDone;
    @SuppressWarnings(value = "FieldCanBeLocal")
    private KtStickerPaintView mStickerPaintView;
    @SuppressWarnings(value = "FieldCanBeLocal")
    private RecyclerView mRvHairColors;

    /**
     * Kept as a field because it is used both to load the image in onCreate and to save it on
     * Done.
     */
    private MyUtils myUtils;

    /* colors */
    private int mActivatedColor, mActivePinkColor, mDeactivatedColor;

    /* array's */
    private final int[] mArrHairThumbnailColors = new int[]{
            R.color.colorBrownThumbnail, R.color.colorCoffeeThumbnail,
            R.color.colorMochaThumbnail, R.color.colorPeanutThumbnail,
            R.color.colorCarobThumbnail,
            R.color.colorHickoryThumbnail, R.color.colorWoodThumbnail,
            R.color.colorPecanThumbnail, R.color.colorWalnutThumbnail,
            R.color.colorCaramelThumbnail,
            R.color.colorGingerBreadThumbnail, R.color.colorSyrupThumbnail,
            R.color.colorChocolateThumbnail, R.color.colorTortillaThumbnail,
            R.color.colorUmberThumbnail,
            R.color.colorTawnyThumbnail, R.color.colorBrunetteThumbnail,
            R.color.colorCinnamonThumbnail, R.color.colorPennyThumbnail,
            R.color.colorCedarThumbnail
    };

    /**
     * Parallel to mArrHairThumbnailColors by index: row i shows thumbnail color i and sets brush
     * color i. Both arrays hold 20 ids. The adapter's item count comes from the hair_color_names
     * string array instead, so any row beyond index 19 hits the adapter's catch blocks.
     */
    private final int[] mArrHairColors = new int[]{
            R.color.colorBrown, R.color.colorCoffee, R.color.colorMocha, R.color.colorPeanut,
            R.color.colorCarob, R.color.colorHickory, R.color.colorWood, R.color.colorPecan,
            R.color.colorWalnut, R.color.colorCaramel, R.color.colorGingerBread, R.color.colorSyrup,
            R.color.colorChocolate, R.color.colorTortilla, R.color.colorUmber, R.color.colorTawny,
            R.color.colorBrunette, R.color.colorCinnamon, R.color.colorPenny, R.color.colorCedar
    };

    /**
     * method to set color filter
     *
     * @param id the id of the view
     */
    private void setColorFilter(int id) {
        // Every item is reset to black before the one matching the given layout id turns white. An
        // id outside these five leaves all of them black.
        mImageUndo.setColorFilter(mDeactivatedColor);
        mImageRedo.setColorFilter(mDeactivatedColor);
        mImageSingleMode.setColorFilter(mDeactivatedColor);
        mImageMultiMode.setColorFilter(mDeactivatedColor);
        mImageDone.setColorFilter(mDeactivatedColor);

        mTextUndo.setTextColor(mDeactivatedColor);
        mTextRedo.setTextColor(mDeactivatedColor);
        mTextSingleMode.setTextColor(mDeactivatedColor);
        mTextMultiMode.setTextColor(mDeactivatedColor);
        mTextDone.setTextColor(mDeactivatedColor);

        /* selected one's */
        switch (id) {
            case R.id.ll_undo: {
                mImageUndo.setColorFilter(mActivatedColor);
                mTextUndo.setTextColor(mActivatedColor);
                break;
            }
            case R.id.ll_redo: {
                mImageRedo.setColorFilter(mActivatedColor);
                mTextRedo.setTextColor(mActivatedColor);
                break;
            }
            case R.id.ll_single_mode: {
                mImageSingleMode.setColorFilter(mActivatedColor);
                mTextSingleMode.setTextColor(mActivatedColor);
                break;
            }
            case R.id.ll_multi_mode: {
                mImageMultiMode.setColorFilter(mActivatedColor);
                mTextMultiMode.setTextColor(mActivatedColor);
                break;
            }
            case R.id.ll_done: {
                mImageDone.setColorFilter(mActivatedColor);
                mTextDone.setTextColor(mActivatedColor);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_paint);

        /* colors */
        mActivatedColor = ContextCompat.getColor(this, R.color.white);
        // White marks the active bar item and the names of unselected swatches; colorPrimary marks
        // only the selected swatch's name.
        mActivePinkColor = ContextCompat.getColor(this, R.color.colorPrimary);
        mDeactivatedColor = ContextCompat.getColor(this, R.color.color_black);

        /* imageviews */
        mImageUndo = findViewById(R.id.image_undo);
        mImageRedo = findViewById(R.id.image_redo);
        mImageSingleMode = findViewById(R.id.image_single_mode);
        mImageMultiMode = findViewById(R.id.image_multi_mode);
        mImageDone = findViewById(R.id.image_done);

        /* textviews */
        mTextUndo = findViewById(R.id.text_undo);
        mTextRedo = findViewById(R.id.text_redo);
        mTextSingleMode = findViewById(R.id.text_single_mode);
        mTextMultiMode = findViewById(R.id.text_multi_mode);
        mTextDone = findViewById(R.id.text_done);

        myUtils = new MyUtils(this);

        /* single color mode is selected initially */
        setColorFilter(R.id.ll_single_mode);

        mRvHairColors = findViewById(R.id.rv_hair_colors);
        // The horizontal, non-reversed layout lays the swatches out as a single scrolling row.
        mRvHairColors.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvHairColors.setAdapter(new RvHairColorsAdapter());

        mStickerPaintView = findViewById(R.id.sticker_paint_view);
        // Loads the image under the text_paintImage name; Done writes back to this same name.
        mStickerPaintView.setBitmap(myUtils.loadBitmapFromInternalStorage(getString(R.string.text_paintImage)));
    }

    @Override
    protected void onDestroy() {
        // The adapter is an inner class and so holds a reference to this activity; detaching it
        // releases the RecyclerView's link to it.
        mRvHairColors.setAdapter(null);
        super.onDestroy();
    }

    @SuppressWarnings(value = "unused")
    public void onStickerPaintActivityClick(View view) {
        // Each branch first highlights the tapped bar item, then forwards the action to the paint
        // view.
        switch (view.getId()) {
            case R.id.ll_undo: {
                setColorFilter(R.id.ll_undo);
                mStickerPaintView.onUndoClick();
                break;
            }
            case R.id.ll_redo: {
                setColorFilter(R.id.ll_redo);
                mStickerPaintView.onRedoClick();
                break;
            }
            case R.id.ll_single_mode: {
                setColorFilter(R.id.ll_single_mode);
                // Single and multi color modes are a plain boolean toggle on the paint view; the
                // highlight shows which one was last chosen.
                mStickerPaintView.setMultiColorMode(false);
                break;
            }
            case R.id.ll_multi_mode: {
                setColorFilter(R.id.ll_multi_mode);
                mStickerPaintView.setMultiColorMode(true);
                break;
            }
            case R.id.ll_done: {
                setColorFilter(R.id.ll_done);

                /* to remove the brush visibility */
                mStickerPaintView.setBrushVisibility(false);

                // The drawing cache is enabled only around this capture, and the bitmap made from
                // it is stored over the originally loaded image.
                mStickerPaintView.setDrawingCacheEnabled(true);
                myUtils.saveImageToInternalStorage(Bitmap.createBitmap(mStickerPaintView.getDrawingCache()), getString(R.string.text_paintImage));
                mStickerPaintView.setDrawingCacheEnabled(false);
                // The result is set before finish() so the caller receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            }
        }
    }

    // ****************************************************** CLASSES ****************************************************** //
    @SuppressWarnings(value = "FieldCanBeLocal")
    private class RvHairColorsAdapter extends RecyclerView.Adapter<RvHairColorsAdapter.ViewHolder> {
        /**
         * The length of this array alone sets the number of rows.
         */
        private final String[] mArrHairColorNames;
        /**
         * Index of the selected swatch. It starts at 0, so the first swatch's name is pink before
         * any tap.
         */
        private int mViewPosition;

        RvHairColorsAdapter() {
            this.mArrHairColorNames = getResources().getStringArray(R.array.hair_color_names);
            this.mViewPosition = 0;
        }

        @Override
        public int getItemCount() {
            return this.mArrHairColorNames.length;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // SCREEN blends the thumbnail color over the circle image. An out-of-range
                // position is caught and logged, which leaves the recycled row showing its
                // previous tint and text.
                holder.mCiv.setColorFilter(ContextCompat.getColor(StickerPaintActivity.this, mArrHairThumbnailColors[position]), PorterDuff.Mode.SCREEN);
                holder.mTextName.setText(this.mArrHairColorNames[position]);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // The listener is replaced on every bind. It reads getAdapterPosition at click time,
            // so it uses the row's current index. If that returns NO_POSITION (-1), the array
            // access throws and the exception is caught.
            holder.mLl.setOnClickListener(v -> {
                try {
                    mStickerPaintView.setBrushColor(ContextCompat.getColor(StickerPaintActivity.this, mArrHairColors[holder.getAdapterPosition()]));
                    this.mViewPosition = holder.getAdapterPosition();
                    // Rebinding every row moves the pink highlight. For example, tapping row 3
                    // sets mViewPosition to 3: row 3 is then bound pink, and row 0 goes back to
                    // white.
                    notifyDataSetChanged();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            });

            // Only the row whose position equals mViewPosition gets the pink name; every other row
            // is white.
            holder.mTextName.setTextColor(this.mViewPosition == position ? mActivePinkColor : mActivatedColor);
        }

        @Override
        public RvHairColorsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView adds the row itself.
            return new RvHairColorsAdapter.ViewHolder(getLayoutInflater().inflate(R.layout.item_rv_hair_colors, parent, false));
        }

        /**
         * Caches the row's click area, color circle and name label, so onBindViewHolder does no
         * view lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout mLl;
            private final CircleImageView mCiv;
            private final TextView mTextName;

            ViewHolder(View itemView) {
                super(itemView);
                this.mLl = itemView.findViewById(R.id.ll);
                this.mCiv = itemView.findViewById(R.id.civ_hair_color);
                this.mTextName = itemView.findViewById(R.id.text_name);
            }
        }
    }
}
