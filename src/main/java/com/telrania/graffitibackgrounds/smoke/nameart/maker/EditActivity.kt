/*
 * Runs the editing screen, where a background image is decorated with bitmap stickers and text
 * stickers and then rendered into one picture. A tab strip bound to a ViewPager picks the tool.
 * The pager's fragments report picks back through the EditFragmentListener callbacks, which change
 * the background or add a sticker. Camera and gallery images pass through a resize step, a file in
 * internal storage and FreeCropActivity before they become stickers. The erase and paint screens
 * round-trip the selected sticker's bitmap the same way, and onActivityResult matches each return
 * by its request code. The forward button saves the whole layout as a bitmap and moves on to
 * Edit2Activity, showing an interstitial ad first when one is loaded.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Layout
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.telrania.graffitibackgrounds.smoke.nameart.maker.fragments.EditFragment
import com.telrania.graffitibackgrounds.smoke.nameart.maker.fragments.EditFragment2
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.EditFragmentListener
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.BitmapStickerIcon
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.DeleteIconEvent
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.FlipHorizontallyEvent
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.FlipVerticallyEvent
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.FontProvider
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.TextSticker
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.TextStickerView
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.ZoomIconEvent
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.ImageFileFilter
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyUtils
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.ResizeImage
import com.telrania.graffitibackgrounds.smoke.nameart.maker.view.NewStickerView
import com.esafirm.imagepicker.features.ImagePicker
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.tabs.TabLayout
import com.ironsource.mediationsdk.IronSource

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date

/**
 * Implements EditFragmentListener so the pager's fragments can call onBgClicked, onColorClicked
 * and onStickerClicked on this activity. Most fields are lateinit and get their values in setIds,
 * init and initTextPart, so nothing may read them before onCreate has run init.
 */
class EditActivity : AppCompatActivity(),
    EditFragmentListener {

    /**
     * Interstitial shown after the forward button. Its onAdClosed handler is what carries on to
     * Edit2Activity when the ad is shown.
     */
    private lateinit var mAdmobInterstitial: InterstitialAd
    /**
     * Interstitial shown when a cropped image comes back as a new sticker. It is reloaded after
     * every close and after every failed load.
     */
    private lateinit var mAdmobInterstitialStk: InterstitialAd

    /**
     * Tab icons in page order. getTabView draws entry i on tab i, so the six entries must stay in
     * step with getCount, getPageTitle and the title switch in onPageSelected.
     */
    private val mArrBtns = intArrayOf(
        R.drawable.btn_graffiti,
        R.drawable.btn_art_sticker,
        R.drawable.btn_text_sticker,
        R.drawable.btn_text,
        R.drawable.btn_add_image,
        R.drawable.btn_bg_color
    )

    /**
     * Colour resources listed by RvTextColorAdapter, one swatch per entry, in this order.
     */
    internal val mColorArray = intArrayOf(
        R.color.color_01_Black,
        R.color.color_02_White,
        R.color.color_03_Yellow,
        R.color.color_04_Bisque,
        R.color.color_05_Pink,
        R.color.color_06_Coral,
        R.color.color_07_HotPink,
        R.color.color_08_Tomato,
        R.color.color_09_OrangeRed,
        R.color.color_10_Red,
        R.color.color_11_Salmon,
        R.color.color_12_SandyBrown,
        R.color.color_13_Khaki,
        R.color.color_14_LightCoral,
        R.color.color_15_BurlyWood,
        R.color.color_16_PaleVioletRed,
        R.color.color_17_Goldenrod,
        R.color.color_18_Orchid,
        R.color.color_19_LightGrey,
        R.color.color_20_Chocolate,
        R.color.color_21_MediumVioletRed,
        R.color.color_22_DarkKhaki,
        R.color.color_23_DarkGoldenrod,
        R.color.color_24_FireBrick,
        R.color.color_25_GreenYellow,
        R.color.color_26_DarkMagenta,
        R.color.color_27_LightSkyBlue,
        R.color.color_28_Olive,
        R.color.color_29_Aquamarine,
        R.color.color_30_MediumAquamarine,
        R.color.color_31_CornflowerBlue,
        R.color.color_32_RoyalBlue,
        R.color.color_33_Turquoise,
        R.color.color_34_LimeGreen,
        R.color.color_35_LightSeaGreen,
        R.color.color_36_DodgerBlue,
        R.color.color_37_DeepSkyBlue,
        R.color.color_38_DarkCyan,
        R.color.color_39_Blue,
        R.color.color_40_white
    )
    /**
     * Custom tab views, appended by getTabView in tab order. setTabColor indexes this list by page
     * position, so entry i must stay the view of tab i.
     */
    private lateinit var mArrViews: ArrayList<View>

    private lateinit var mBottomDown: Animation
    private lateinit var mBottomUp: Animation
    /**
     * Resolved colour ints, filled in setIds; setTabColor and RvFontAdapter use them to mark the
     * selected and unselected items.
     */
    private var mBlackColor: Int = 0
    /**
     * True when the last add-image choice was the camera and false for the gallery.
     * onRequestPermissionsResult reads it to know which flow to resume after the permission
     * prompt.
     */
    private var mCamMode: Boolean = false
    /**
     * Absolute path of the temp file the camera writes to. createImageFile sets it, the saved
     * state keeps it across recreation, and the camera result (request code 1) reads it.
     */
    private lateinit var mCameraPath: String
    /**
     * Holds every bitmap sticker view. addSticker is the only shown code that adds children, and
     * the forward and touch handlers cast each child to NewStickerView.
     */
    private lateinit var mFlSticker: FrameLayout
    internal lateinit var mFontProvider: FontProvider
    private lateinit var mFragmentAdapterButtons: FragmentAdapterButtons

    private var mLightBlackColor: Int = 0
    private var mLightWhiteColor: Int = 0
    private lateinit var mLlSbBlend: LinearLayout
    private lateinit var mLlStickerBar: LinearLayout
    private lateinit var mLlStickerDelete: LinearLayout
    private lateinit var mLlStickerErase: LinearLayout
    private lateinit var mLlStickerFlip: LinearLayout
    private lateinit var mLlStickerPaint: LinearLayout

    internal lateinit var mLlText: LinearLayout

    private lateinit var mProgressBar: ProgressBar
    private lateinit var mRlMain: RelativeLayout
    private lateinit var mRvColorText: RecyclerView
    private lateinit var mRvFontText: RecyclerView
    private lateinit var mSbBlend: SeekBar
    private lateinit var mSbOpcaityText: SeekBar

    /**
     * The sticker that the erase, flip, paint and blend controls act on. init gives it a
     * NewStickerView that is never added to mFlSticker; addSticker and each sticker's onTouch
     * replace it with a placed sticker.
     */
    private lateinit var mStickerView: NewStickerView
    private lateinit var mTabLayout: TabLayout

    internal lateinit var mTextSticker: TextSticker

    /**
     * Every text sticker added through addText, in the order added.
     */
    internal lateinit var mTextStickerList: ArrayList<TextSticker>
    internal lateinit var mTextStickerView: TextStickerView

    private lateinit var mTvTitle: TextView

    private var mWhiteColor: Int = 0
    private lateinit var myUtils: MyUtils
    /**
     * Index 0 is checked before the camera flow and index 1 before the gallery flow, but both are
     * requested together each time.
     */
    private val mPermissions = arrayOf(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.READ_EXTERNAL_STORAGE
    )
    private var mPinkColor: Int = 0

    private lateinit var mIvAddText: ImageView

    private lateinit var mIvBack: ImageView
    private lateinit var mIvBoldText: ImageView
    private lateinit var mIvCloseText: ImageView
    private lateinit var mIvForward: ImageView
    private lateinit var mIvItalicText: ImageView
    private lateinit var mIvMain: ImageView
    private lateinit var mIvOverlay: ImageView
    private lateinit var mIvSbCLose: ImageView
    private lateinit var mIvUnderlineText: ImageView
    internal lateinit var mSbShadowText: SeekBar
    internal lateinit var mSbSizeText: SeekBar

    private lateinit var mViewPager: ViewPager

    companion object {
        /**
         * Process-wide value that init sets to 0 once the default background has loaded.
         */
        var mBgPostion = -1

        var mColorPosition = -1
    }

    /**
     * Shows a dialog for typing text. Confirming with non-empty text builds a white, centred
     * TextSticker on a transparent drawable, adds it to both mTextStickerList and
     * mTextStickerView, and closes the dialog. Confirming an empty field does nothing and leaves
     * the dialog open.
     */
    private fun addText() {

        val userInputDialog = Dialog(this)
        userInputDialog.setContentView(R.layout.dialog_textsticker)

        val userInputDialogEditText =
            userInputDialog.findViewById<EditText>(R.id.dialogEditText)

        val confirmText =
            userInputDialog.findViewById<TextView>(R.id.dialog_ok)

        val cancelText =
            userInputDialog.findViewById<TextView>(R.id.dialog_cancel)


        userInputDialogEditText.hint = "Enter Text"
        userInputDialogEditText.requestFocus()

        confirmText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                if (userInputDialogEditText.text.isNotEmpty()) {

                    val text = userInputDialogEditText.text?.toString()

                    val addSticker = TextSticker(this@EditActivity)

                    addSticker.setText(text)

                    val drawable = ContextCompat.getDrawable(
                        this@EditActivity,
                        R.drawable.sticker_transparent_background
                    )

                    addSticker.setDrawable(drawable!!)
                    addSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
                    addSticker.resizeText()

                    addSticker.setTextColor(
                        ContextCompat.getColor(
                            this@EditActivity,
                            R.color.white
                        )
                    )


                    mTextStickerList.add(addSticker)

                    mTextStickerView.addSticker(addSticker)


                    Toast.makeText(
                        this@EditActivity,
                        "Double tap text to edit text",
                        Toast.LENGTH_LONG
                    ).show()

                    userInputDialog.cancel()
                }
            }
        })

        cancelText.setOnClickListener(AddTextCancelListener(userInputDialog))

        userInputDialog.show()

    }

    /**
     * Hides a visible panel and plays the slide-down animation. A view that is already GONE or
     * INVISIBLE is left alone, so repeated calls don't replay the animation; openView mirrors this
     * and only acts on a GONE view.
     */
    private fun closeView(view: View) {
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.GONE
            view.startAnimation(mBottomDown)
        }
    }

    /**
     * Creates an empty JPEG file for the camera to fill and records its path in mCameraPath before
     * returning it. The name starts with JPEG_ and a timestamp in the pattern yyyyMMdd_HHmmss.
     * createTempFile then adds its own unique part before .jpg, so two shots taken in the same
     * second still get distinct files.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageName = "JPEG_${timeStamp}_"
        // App-specific pictures folder. getExternalFilesDir can return null when storage is
        // unavailable, and createTempFile then falls back to the default temp directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageName, ".jpg", storageDir)

        mCameraPath = image.absolutePath
        return image
    }

    /**
     * Starts the camera only when some app can handle ACTION_IMAGE_CAPTURE and the output file
     * could be created; otherwise it returns silently with no message. The photo is written to the
     * file behind the FileProvider URI, so the result intent carries no image and onActivityResult
     * reads the file through mCameraPath under request code 1.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.resolveActivity(packageManager)?.also {
            val photoFile: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                null
            }

            photoFile?.also {
                // The authority string must match a FileProvider declared for this package, or
                // getUriForFile throws IllegalArgumentException.
                val photoURI = FileProvider.getUriForFile(
                    this,
                    "$packageName.provider",
                    it
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

                startActivityForResult(takePictureIntent, 1)
            }
        }
    }

    /**
     * Returns false as soon as one listed permission is not granted. Below API 23, or with a null
     * context, it returns true without checking anything.
     */
    private fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Closes the text and blend panels with their animation and hides the sticker bar at once,
     * with no animation.
     */
    internal fun hideAll() {
        closeView(mLlText)
        mLlStickerBar.visibility = View.GONE
        closeView(mLlSbBlend)
    }

    /**
     * Builds the screen in a fixed order. setIds must bind the views first, and mTextStickerList
     * and mArrViews must exist before initTextPart and initViewPager use them. initViewPager must
     * finish before the page listener below can reach setTabColor. Any exception thrown here is
     * caught in onCreate, which shows an error toast and finishes.
     */
    private fun init() {

        setIds()

        mTextStickerList = ArrayList()

        mStickerView = NewStickerView(this)

        mArrViews = ArrayList()

        initTextPart()

        myUtils = MyUtils(this)

        val bmp = BitmapFactory.decodeResource(
            resources,
            R.drawable.image_graffiti05
        )
        // Default overlay, drawn above the default graffiti background.
        mIvOverlay.setImageResource(R.drawable.image_graffiti_layer05)


        if (bmp != null) {

            // MyUtils computes the scaled size; element 0 becomes the layout width and element 1
            // the height.
            val newBitmapSizes: IntArray = myUtils.bitmapCalculations(bmp, 200)

            // Size the main layout to the scaled background and center it
            val params = RelativeLayout.LayoutParams(newBitmapSizes[0], newBitmapSizes[1])
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            mRlMain.layoutParams = params

            mIvMain.setImageBitmap(bmp)
            mBgPostion = 0

        } else {
            Toast.makeText(
                this,
                "Unknown Error Please try Again",
                Toast.LENGTH_SHORT
            ).show()
            // finish() only marks the activity to close, so the rest of init still runs on this
            // path.
            finish()
        }

        initViewPager()

        // Both font and colour strips scroll horizontally and are bound once here.
        mRvColorText.adapter = RvTextColorAdapter()
        mRvColorText.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        mRvFontText.adapter = RvFontAdapter()
        mRvFontText.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        mAdmobInterstitial = InterstitialAd(this)

        mAdmobInterstitial.adUnitId = getString(R.string.admob_full_id)

        mAdmobInterstitial.loadAd(AdRequest.Builder().build())
        loadAdMobInterstital()

        mAdmobInterstitialStk = InterstitialAd(this)

        mAdmobInterstitialStk.adUnitId = getString(R.string.admob_sticker_full_id)

        mAdmobInterstitialStk.loadAd(AdRequest.Builder().build())
        loadAdMobInterstitalStk()

        mTvTitle.text = getString(R.string.text_graffiti)

        // Any page scroll or page change closes the blend panel. Selecting a page also recolours
        // the tabs and sets the title, using the same position order as FragmentAdapterButtons.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                closeView(mLlSbBlend)
            }

            override fun onPageSelected(position: Int) {

                closeView(mLlSbBlend)
                setTabColor(position)

                when (position) {
                    0 ->
                        mTvTitle.text = getString(R.string.text_graffiti)

                    1 ->
                        mTvTitle.text = getString(R.string.text_arts)

                    2 ->
                        mTvTitle.text = getString(R.string.text_text_stickers)

                    3 ->
                        mTvTitle.text = getString(R.string.text_add_text)

                    4 ->
                        mTvTitle.text = getString(R.string.text_add_image)

                    else ->
                        mTvTitle.text = getString(R.string.text_bg_color)

                }

            }

        })

        // Tabs 3 and 4 act as commands rather than tools: selecting them opens the add-text dialog
        // or the add-image dialog. Reselect is handled as well, because onTabSelected does not
        // fire again for a tab that is already selected.
        mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 3)
                    addText()
                if (tab.position == 4) {
                    addImageDialog()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                if (tab.position == 3)
                    addText()
                if (tab.position == 4) {
                    addImageDialog()
                }
            }

        })

        mIvAddText.setOnClickListener {
            addText()
        }

        // Bold, italic and underline act only when the view's current sticker is a TextSticker.
        // With no sticker selected, or with another sticker type, a toast asks for a text sticker.
        // After each change, invalidate redraws the view.
        mIvBoldText.setOnClickListener {
            if (mTextStickerView.currentSticker is TextSticker) {
                val currentSticker =
                    mTextStickerView.currentSticker as TextSticker
                currentSticker.setBold()
                mTextStickerView.invalidate()
            } else {
                Toast.makeText(
                    this@EditActivity, "please add text sticker",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        mIvItalicText.setOnClickListener {
            if (mTextStickerView.currentSticker is TextSticker) {
                val currentSticker =
                    mTextStickerView.currentSticker as TextSticker
                currentSticker.setStyle()
                mTextStickerView.invalidate()
            } else {
                Toast.makeText(
                    this@EditActivity, "please add text sticker",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        mIvUnderlineText.setOnClickListener {
            if (mTextStickerView.currentSticker is TextSticker) {
                val currentSticker =
                    mTextStickerView.currentSticker as TextSticker
                currentSticker.setUnderline()
                mTextStickerView.invalidate()
            } else {
                Toast.makeText(
                    this@EditActivity, "please add text sticker",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        mIvCloseText.setOnClickListener {
            closeView(mLlText)
        }

        mIvBack.setOnClickListener {
            onBackPressed()
        }

        // Shows the progress bar and locks the text stickers. Then hides every bitmap sticker's
        // border so no selection frame is captured, and renders mRlMain into a bitmap saved under
        // R.string.text_myImage. Both branches end in Edit2Activity with this activity finished:
        // either directly, or from the interstitial's onAdClosed in loadAdMobInterstital.
        mIvForward.setOnClickListener {

            mProgressBar.visibility = View.VISIBLE

            mTextStickerView.setLocked(true)

            // remove stk border ...
            for (index in 0 until mFlSticker.childCount) {
                // The cast requires every child of mFlSticker to be a NewStickerView; any other
                // view type throws ClassCastException.
                val nextChild = mFlSticker.getChildAt(index) as NewStickerView
                nextChild.setBorderVisibility(false)
            }

            myUtils.saveImageToInternalStorage(
                myUtils.loadBitmapFromView(mRlMain),
                getString(R.string.text_myImage)
            )

            if (mAdmobInterstitial.isLoaded)
                mAdmobInterstitial.show()
            else {
                startActivity(Intent(this@EditActivity, Edit2Activity::class.java))
                finish()
            }

        }

        // Set before the listener is attached, so this starting value resizes no sticker.
        mSbSizeText.progress = 100
        mSbSizeText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                if (mTextStickerView.currentSticker is TextSticker) {
                    val currentSticker = mTextStickerView.currentSticker as TextSticker
                    currentSticker.setTextsize(progress)
                    mTextStickerView.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        mSbShadowText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                if (mTextStickerView.currentSticker is TextSticker) {
                    val currentSticker = mTextStickerView.currentSticker as TextSticker
                    // The shadow gets one eighth of the progress by integer division: 80 gives 10,
                    // and anything from 0 to 7 gives 0.
                    currentSticker.setShadow(progress / 8)
                    mTextStickerView.invalidate()
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        // Also set before its listener, so no sticker changes here.
        mSbOpcaityText.progress = 250

        mSbOpcaityText.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                if (mTextStickerView.currentSticker is TextSticker) {

                    val currentSticker = mTextStickerView.currentSticker as TextSticker

                    // Alpha is the progress divided by 1.2, truncated: 250 gives 208 and 120 gives
                    // 100.
                    currentSticker.setAlpha((progress.toDouble() / 1.2).toInt())
                    mTextStickerView.invalidate()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        mSbBlend.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Writes to whichever sticker mStickerView holds at that moment. addSticker's
                // onTouch moves this slider to the newly selected sticker's alpha.
                mStickerView.bitmapAlpha = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })

        mIvSbCLose.setOnClickListener {
            closeView(mLlSbBlend)
        }

        // Tapping the background hides the sticker tools: the bar is hidden and the blend panel
        // closed. Sticker borders stay as they are.
        mIvMain.setOnClickListener {
            mLlStickerBar.visibility = View.GONE
            closeView(mLlSbBlend)
        }

        // Saves the selected sticker's bitmap under R.string.text_cropImage and opens
        // EraseCropActivity with request code 99. onActivityResult loads the bitmap stored under
        // that same name back into mStickerView.
        mLlStickerErase.setOnClickListener {

            myUtils.saveImageToInternalStorage(
                mStickerView.getBitmap(),
                getString(R.string.text_cropImage)
            )
            startActivityForResult(
                Intent(this@EditActivity, EraseCropActivity::class.java),
                99
            )
        }

        mLlStickerFlip.setOnClickListener {
            // Flips the current sticker's bitmap; invalidate makes the change visible.
            mStickerView.flipBitmap()
            mStickerView.invalidate()
        }

        // Same round trip as erase, but using R.string.text_paintImage and request code 109.
        mLlStickerPaint.setOnClickListener {

            myUtils.saveImageToInternalStorage(
                mStickerView.getBitmap(),
                getString(R.string.text_paintImage)
            )

            startActivityForResult(
                Intent(this, StickerPaintActivity::class.java),
                109
            )
        }

        // Removes the last child of mFlSticker, which is the most recently added sticker view.
        // With no stickers the tap does nothing.
        mLlStickerDelete.setOnClickListener {

            if (mFlSticker.childCount > 0) {
                mFlSticker.removeView(mFlSticker.getChildAt(mFlSticker.childCount - 1))

                closeView(mLlSbBlend)

                mLlStickerBar.visibility = View.GONE
            }
        }
    }

    /**
     * Binds the text sticker view and gives it four icons, for delete, zoom, horizontal flip and
     * vertical flip, each a BitmapStickerIcon with its own event. The view starts unlocked so
     * stickers can be edited, and the forward button later locks it. Sticker operations are
     * reported to TextStickerOperationListener, which receives this activity.
     */
    private fun initTextPart() {

        mTextStickerView = findViewById(R.id.tsv_edit)

        mFontProvider = FontProvider(resources)

        val context = this
        val icon1 = BitmapStickerIcon(
            ContextCompat.getDrawable(context, R.drawable.icon_delete),
            1
        )
        icon1.iconEvent = DeleteIconEvent()

        val icon2 = BitmapStickerIcon(
            ContextCompat.getDrawable(context, R.drawable.icon_resize),
            3
        )
        icon2.iconEvent = ZoomIconEvent()

        val icon3 = BitmapStickerIcon(
            ContextCompat.getDrawable(context, R.drawable.icon_flip),
            0
        )
        icon3.iconEvent = FlipHorizontallyEvent()

        val icon4 = BitmapStickerIcon(
            ContextCompat.getDrawable(context, R.drawable.icon_flip_vertical),
            2
        )
        icon4.iconEvent = FlipVerticallyEvent()

        mTextStickerView.setIcons(Arrays.asList(icon1, icon2, icon3, icon4))
        mTextStickerView.setLocked(false)
        mTextStickerView.setConstrained(true)

        // Builds mTextSticker with sample text, black colour and centre alignment; it is not added
        // to mTextStickerView here.
        mTextSticker = TextSticker(context)
        mTextSticker.setDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.sticker_transparent_background
            )!!
        )
        mTextSticker.setText("Hello, world!")
        mTextSticker.setTextColor(Color.BLACK)
        mTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER)
        mTextSticker.resizeText()

        mTextStickerView.setOnStickerOperationListener(
            TextStickerOperationListener(
                this
            )
        )

    }

    /**
     * Connects the tab strip to the pager, then replaces each tab's default look with a custom
     * view from getTabView, which also fills mArrViews. setTabColor(0) needs that list filled, so
     * it must come after the loop. getTabAt(i)!! relies on setupWithViewPager having created one
     * tab per page.
     */
    private fun initViewPager() {
        mFragmentAdapterButtons =
            FragmentAdapterButtons(supportFragmentManager)
        mViewPager.adapter =
            FragmentAdapterButtons(supportFragmentManager)

        mTabLayout.setupWithViewPager(mViewPager)
        mTabLayout.isTabIndicatorFullWidth = true
        mTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        mTabLayout.setTabTextColors(mBlackColor, mWhiteColor)
        for (i in 0 until mArrBtns.size) {
            mTabLayout.getTabAt(i)!!.customView =
                mFragmentAdapterButtons.getTabView(i)
        }
        setTabColor(0)
    }

    /**
     * When the forward-button ad closes, this opens Edit2Activity and finishes, the same as the
     * no-ad branch. A failed load logs the error code and asks for another ad at once, and it does
     * so again on every later failure.
     */
    private fun loadAdMobInterstital() {

        mAdmobInterstitial.adListener = object : AdListener() {
            override fun onAdClosed() {
                startActivity(Intent(this@EditActivity, Edit2Activity::class.java))
                finish()
            }

            override fun onAdFailedToLoad(error: Int) {
                println("adzzz dialogad admob full ad error $error")

                mAdmobInterstitial.loadAd(
                    AdRequest.Builder()
                        .build()
                )
            }
        }

    }

    /**
     * Reloads after every close so a fresh ad is ready for the next cropped sticker, and asks
     * again after each failed load.
     */
    private fun loadAdMobInterstitalStk() {

        mAdmobInterstitialStk.adListener = object : AdListener() {
            override fun onAdClosed() {
                mAdmobInterstitialStk.loadAd(
                    AdRequest.Builder().build()
                )
            }

            override fun onAdFailedToLoad(error: Int) {

                mAdmobInterstitialStk.loadAd(
                    AdRequest.Builder().build()
                )
            }
        }
    }

    internal fun openView(view: View) {
        if (view.visibility == View.GONE) {
            view.visibility = View.VISIBLE
            view.startAnimation(mBottomUp)
        }
    }

    /**
     * Opens the image picker for a single image in the app theme, with the a and b flags passed as
     * they stand. onActivityResult recognises the picker's result through
     * ImagePicker.shouldHandle.
     */
    private fun previewGallery() {
        ImagePicker.create(this@EditActivity).theme(R.style.AppTheme)
            .a(false)
            .b(true)
            .single().start()
    }

    /**
     * Only binds views, animations and colours and attaches no listeners; init attaches those
     * after this returns.
     */
    private fun setIds() {
        mRlMain = findViewById(R.id.rl_main_edit)
        mIvMain = findViewById(R.id.iv_main_edit)
        mIvOverlay = findViewById(R.id.iv_main_overlay)
        mFlSticker = findViewById(R.id.fl_sticker)
        mTvTitle = findViewById(R.id.tv_title)
        mViewPager = findViewById(R.id.viewpager_edit)
        mTabLayout = findViewById(R.id.tablayout_categories)

        mLlText = findViewById(R.id.ll_text_layout)
        mRvColorText = findViewById(R.id.rv_text_color)
        mRvFontText = findViewById(R.id.rv_text_font)
        mSbSizeText = findViewById(R.id.sb_text_size)
        mSbShadowText = findViewById(R.id.sb_text_shadow)
        mSbOpcaityText = findViewById(R.id.sb_text_opacity)
        mIvAddText = findViewById(R.id.iv_add_text)
        mIvBoldText = findViewById(R.id.iv_bold_text)
        mIvItalicText = findViewById(R.id.iv_italic_text)
        mIvUnderlineText = findViewById(R.id.iv_underline_text)


        mBottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        mBottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down)

        mIvBack = findViewById(R.id.iv_back)
        mIvForward = findViewById(R.id.iv_forward)
        mIvCloseText = findViewById(R.id.iv_close_textlayout)

        mProgressBar = findViewById(R.id.progress_bar_edit)

        mPinkColor =
            ContextCompat.getColor(this, R.color.color_pink)
        mBlackColor =
            ContextCompat.getColor(this, R.color.color_black)
        mWhiteColor =
            ContextCompat.getColor(this, R.color.white)

        mLightWhiteColor =
            ContextCompat.getColor(
                this,
                R.color.color_light_white
            )
        mLightBlackColor =
            ContextCompat.getColor(
                this,
                R.color.color_light_black
            )

        mLlSbBlend = findViewById(R.id.ll_sb_blend)
        mIvSbCLose = findViewById(R.id.iv_closee_sb_blend)
        mSbBlend = findViewById(R.id.sb_blend)

        mLlStickerBar = findViewById(R.id.ll_stickerbar)
        mLlStickerErase = findViewById(R.id.ll_sticker_erase)
        mLlStickerFlip = findViewById(R.id.ll_sticker_flip)
        mLlStickerPaint = findViewById(R.id.ll_sticker_paint)
        mLlStickerDelete = findViewById(R.id.ll_sticker_delete)

    }

    /**
     * Resets every tab view to black text and icon on light white, then paints the selected one
     * white on light black. It expects mArrViews[position] to exist, so getTabView must already
     * have run for every tab. Every tab change also hides the sticker bar.
     */
    private fun setTabColor(position: Int) {
        for (v in mArrViews) {
            val tvTab =
                v.findViewById<TextView>(
                    R.id.tv_custom_tab
                )
            tvTab.setTextColor(mBlackColor)
            tvTab.setBackgroundColor(mLightWhiteColor)

            val ivTab =
                v.findViewById<ImageView>(
                    R.id.iv_custom_tab
                )
            ivTab.setColorFilter(mBlackColor)
        }
        val v = mArrViews[position]
        val tvTab =
            v.findViewById<TextView>(
                R.id.tv_custom_tab
            )
        tvTab.setTextColor(mWhiteColor)
        tvTab.setBackgroundColor(mLightBlackColor)
        val ivTab =
            v.findViewById<ImageView>(
                R.id.iv_custom_tab
            )
        ivTab.setColorFilter(mWhiteColor)

        mLlStickerBar.visibility = View.GONE
    }

    /**
     * Offers camera and gallery choices. Each choice records mCamMode, then either asks for
     * permissions or starts its flow at once, and closes the dialog either way. When permission is
     * asked, onRequestPermissionsResult resumes the right flow using mCamMode.
     */
    private fun addImageDialog() {
        val userInputDialog = Dialog(this)
        userInputDialog.setContentView(R.layout.dialog_image_select)
        userInputDialog.show()

        userInputDialog.findViewById<ImageView>(R.id.iv_dlg_camera).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                mCamMode = true
                if (!hasPermissions(this@EditActivity, mPermissions[0])) {
                    ActivityCompat.requestPermissions(
                        this@EditActivity,
                        mPermissions,
                        1
                    )
                } else {
                    dispatchTakePictureIntent()
                }
                userInputDialog.dismiss()
            }

        })
        userInputDialog.findViewById<ImageView>(R.id.iv_dlg_gallery).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                mCamMode = false
                if (!hasPermissions(this@EditActivity, mPermissions[1])) {
                    ActivityCompat.requestPermissions(
                        this@EditActivity,
                        mPermissions,
                        1
                    )
                } else {
                    previewGallery()
                }
                userInputDialog.dismiss()
            }
        })
    }

    /**
     * Routes results by request code. 109 and 99 come back from the paint and erase screens and
     * reload the edited bitmap into mStickerView. 101 comes back from FreeCropActivity and turns
     * the cropped image into a new sticker. 1 is the camera shot, which is resized, saved and sent
     * to FreeCropActivity. A result the image picker recognises goes through the same resize, save
     * and crop steps, and anything else, including a cancelled result, ends in the select-again
     * toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var imagePath: String? = null
        var isPickerResult = false

        try {
            // Results that are not OK for 109, 99, 101 or 1 skip every branch and fall through to
            // the picker check.
            if (requestCode == 109 && resultCode == RESULT_OK) {

                val bitmap =
                    myUtils.loadBitmapFromInternalStorage(
                        getString(R.string.text_paintImage)
                    )

                mStickerView.setBitmap(bitmap)
                return

            } else if (requestCode == 99 && resultCode == RESULT_OK) {
                val bitmap =
                    myUtils.loadBitmapFromInternalStorage(
                        getString(R.string.text_cropImage)
                    )
                mStickerView.setBitmap(bitmap)
                return

            } else if (requestCode == 101 && resultCode == RESULT_OK) {

                // The ad is shown only if it has already loaded; the sticker is added either way,
                // beneath the ad.
                if (mAdmobInterstitialStk.isLoaded) {
                    mAdmobInterstitialStk.show()
                }

                val bitmap =
                    myUtils.loadBitmapFromInternalStorage(
                        getString(R.string.text_cropImage)
                    )

                // `!!` throws when no bitmap was stored; the outer catch then shows a toast and
                // finishes the activity.
                addSticker(bitmap!!)
                return

            } else if (requestCode == 1 && resultCode == RESULT_OK) {

                // Setting imagePath here is what later skips the final select-again toast for a
                // camera result.
                imagePath = mCameraPath

                val resizeImage = ResizeImage(this)
                val bitmap = resizeImage.getBitmap(imagePath)

                // Stored under the literal name "cropImage", the same name passed to
                // FreeCropActivity in the crop_image extra.
                myUtils.saveImageToInternalStorage(
                    bitmap,
                    "cropImage"
                )

                startActivityForResult(
                    Intent(
                        this@EditActivity,
                        FreeCropActivity::class.java
                    ).putExtra("crop_image", "cropImage"),
                    101
                )
            }
            // Also runs after the camera branch, since that branch does not return; for gallery
            // results it decides whether the block below handles them.
            isPickerResult = ImagePicker.shouldHandle(requestCode, resultCode, data)
        } catch (e: Exception) {
            Toast.makeText(
                this@EditActivity, "Please Select Image Again",
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
            finish()
            return
        }
        if (isPickerResult) {

            try {
                val images = ImagePicker.getImages(data)
                // An empty list throws here, and the catch below asks for the image again.
                val image = images[0]

                imagePath = image.path

                // A file that ImageFileFilter rejects gets its own toast and returns, with
                // imagePath already set.
                val imageFilter =
                    ImageFileFilter(File(imagePath))

                if (!imageFilter.accept(File(imagePath))) {
                    Toast.makeText(
                        this@EditActivity,
                        "Please Select Only Supported Images",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                val resizeImage = ResizeImage(this)
                val bitmap = resizeImage.getBitmap(imagePath)

                myUtils.saveImageToInternalStorage(
                    bitmap,
                    "cropImage"
                )

                startActivityForResult(
                    Intent(
                        this@EditActivity,
                        FreeCropActivity::class.java
                    ).putExtra("crop_image", "cropImage"),
                    101
                )

            } catch (e: Exception) {
                // Unlike the first catch, a failure here keeps the activity open so the user can
                // pick again.
                Toast.makeText(
                    this@EditActivity, "Please Select Image Again",
                    Toast.LENGTH_SHORT
                ).show()
                e.printStackTrace()
                return
            }
        }

        // A set path means a camera or picker result was handled or rejected with its own toast;
        // only results that set nothing reach the toast below.
        if (imagePath != null) {
            return
        }
        try {
            Toast.makeText(
                this@EditActivity,
                "please select Image again",
                Toast.LENGTH_SHORT
            ).show()
            return
        } catch (e: Exception) {
            Toast.makeText(
                this@EditActivity, "Please Select Image Again",
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
            finish()
        }
    }

    /**
     * Asks before leaving. With setCancelable(false), the back key and outside taps can't dismiss
     * the dialog, so one of the two buttons must be chosen. The toolbar back icon calls this same
     * method.
     */
    override fun onBackPressed() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Exit")
            .setIcon(R.mipmap.ic_launcher).setMessage("Do you really want to exit?")
            .setCancelable(false)
            .setPositiveButton("Yes", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, id: Int) {
                    this@EditActivity.finish()
                }
            })
            .setNegativeButton("No", BackPressedCancelListener)
        builder.create().show()
    }

    /**
     * Scales the bitmap to two thirds of each side using integer arithmetic, so 900×600 becomes
     * 600×400 and a side of 100 becomes 66. It wraps the result in a new NewStickerView, makes
     * that view the current sticker and adds it on top in mFlSticker. The listener makes a touched
     * sticker the current one.
     */
    private fun addSticker(bitmap: Bitmap) {

        val newBitmap = Bitmap.createScaledBitmap(
            bitmap,
            bitmap.width * 2 / 3,
            bitmap.height * 2 / 3,
            true
        )

        val stickerView = NewStickerView(this@EditActivity)

        stickerView.setBitmap(newBitmap)

        stickerView.setListener(object : NewStickerView.StickerActionListener {
            override fun onTouch(view: NewStickerView) {

                mLlStickerBar.visibility = View.VISIBLE

                // The touched view becomes the target of the erase, flip, paint and blend
                // controls.
                mStickerView = view

                for (index in 0 until mFlSticker.childCount) {
                    val nextChild = mFlSticker.getChildAt(index)
                    (nextChild as NewStickerView).setBorderVisibility(false)
                }

                stickerView.setBorderVisibility(true)
                // hideAll also hides the sticker bar, so the bar is shown again two lines later;
                // without that line it would stay hidden.
                hideAll()
                openView(mLlSbBlend)
                mLlStickerBar.visibility = View.VISIBLE
                // Moves the blend slider to this sticker's alpha; the slider's listener then
                // writes the same value back to it.
                mSbBlend.setProgress(mStickerView.bitmapAlpha)
            }
        })

        mStickerView = stickerView

        mFlSticker.addView(stickerView)

    }

    /**
     * A background picked in a fragment: the image and its matching overlay are set together and
     * the overlay is shown.
     */
    override fun onBgClicked(image: Int, overlay: Int) {

        mIvMain.setImageResource(image)
        mIvOverlay.setImageResource(overlay)
        mIvOverlay.visibility = View.VISIBLE

    }

    /**
     * A plain colour background: the colour resource becomes the main image, and the overlay is
     * hidden so it does not cover the colour.
     */
    override fun onColorClicked(colorRes: Int) {

        mIvMain.setImageResource(colorRes)
        mIvOverlay.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        // The camera app may outlive this process; its photo path comes back with the saved state.
        savedInstanceState?.getString("camera_path")?.let { mCameraPath = it }

        // Any setup failure in init ends the activity with a toast instead of a crash.
        try {
            init()
        } catch (e: Exception) {
            Toast.makeText(
                this,
                getString(R.string.text_unknown_error),
                Toast.LENGTH_SHORT
            ).show()
            e.printStackTrace()
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The lateinit path is unset until a photo has been started, and reading it unset would
        // throw UninitializedPropertyAccessException.
        if (::mCameraPath.isInitialized) outState.putString("camera_path", mCameraPath)
    }

    /**
     * Clears the adapters and the TabLayout-to-pager link before super. The adapters are inner
     * classes that reference this activity, so the views stop holding it through them.
     */
    override fun onDestroy() {
        mRvColorText.adapter = null
        mRvFontText.adapter = null
        mTabLayout.setupWithViewPager(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Passes pause and resume on to the IronSource SDK.
        IronSource.onPause(this)
    }

    /**
     * Ignores requestCode and grantResults and checks again the one permission the chosen flow
     * needs: camera when mCamMode is set, storage for the gallery. If that permission is still
     * denied, nothing happens and no message is shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (mCamMode) {
            if (hasPermissions(this, mPermissions[0])) {
                dispatchTakePictureIntent()
            }
        } else if (hasPermissions(this, mPermissions[1])) {
            previewGallery()
        }
    }

    override fun onResume() {
        super.onResume()
        IronSource.onResume(this)
    }

    /**
     * A sticker picked in a fragment by drawable id. It is decoded at full resolution and passed
     * to addSticker, which shrinks it to two thirds.
     */
    override fun onStickerClicked(stickerResId: Int) {

        val bitmap = BitmapFactory.decodeResource(resources, stickerResId)

        addSticker(bitmap)
    }

    /**
     * Supplies six pages, and FragmentPagerAdapter creates each fragment only when it is first
     * needed. Page positions must stay in step with mArrBtns, getPageTitle and the title switch in
     * init.
     */
    private inner class FragmentAdapterButtons(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return 6
        }

        override fun getItem(position: Int): Fragment {
            // Creating any page fragment also closes the blend panel.
            closeView(mLlSbBlend)
            return when (position) {

                0 -> {
                    EditFragment.newInstance(1)
                }
                1 -> {
                    EditFragment.newInstance(3)
                }
                2 -> {
                    EditFragment.newInstance(4)
                }
                // The text and image tabs share EditFragment2; their actions come from the tab
                // listener in init, not from the page.
                3, 4 -> {
                    EditFragment2.newInstance()
                }
                else -> {
                    EditFragment.newInstance(2)
                }


            }
        }

        override fun getPageTitle(position: Int): CharSequence {

            return when (position) {
                0 ->
                    this@EditActivity.getString(R.string.text_graffiti)

                1 ->
                    this@EditActivity.getString(R.string.text_arts)

                2 ->
                    this@EditActivity.getString(R.string.text_text_stickers)

                3 ->
                    this@EditActivity.getString(R.string.text_add_text)

                4 ->
                    this@EditActivity.getString(R.string.text_add_image)

                else ->
                    this@EditActivity.getString(R.string.text_bg_color)

            }


        }

        /**
         * Inflated with a null parent because the view is attached when it becomes the tab's
         * customView, which is why the lint warning is suppressed. Each call appends to mArrViews,
         * so calling it twice for one tab would shift every later index that setTabColor uses.
         */
        @SuppressLint("InflateParams")
        fun getTabView(position: Int): View {
            val v: View =
                layoutInflater.inflate(R.layout.item_customtab, null)
            val tvTab =
                v.findViewById<TextView>(
                    R.id.tv_custom_tab
                )
            val ivTab =
                v.findViewById<ImageView>(
                    R.id.iv_custom_tab
                )
            tvTab.text = getPageTitle(position)
            ivTab.setImageResource(mArrBtns[position])

            mArrViews.add(v)
            return v
        }

    }

    /**
     * Lists one row per name in mFontProvider.fontNames, each showing the same label drawn in its
     * own font. pos is the selected row, drawn pink while the others stay white. Clicks go to
     * FontItemClickListener, which receives this adapter and the holder.
     */
    inner class RvFontAdapter :
        RecyclerView.Adapter<RvFontAdapter.ViewHolder>() {
        internal val activity = this@EditActivity
        internal var pos: Int = -1

        override fun getItemCount(): Int {
            return mFontProvider.fontNames.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {

                // Uses adapterPosition rather than position; when that is NO_POSITION (-1) the
                // lookup throws and the catch skips binding that row.
                val name = mFontProvider.fontNames[holder.adapterPosition]

                holder.itemTv.typeface = this@EditActivity.mFontProvider.getTypeface(
                    name
                )

                holder.itemTv.text = getString(R.string.text_font)

                holder.itemTv.setOnClickListener(FontItemClickListener(this, holder))

                if (holder.adapterPosition >= 0) {
                    holder.itemTv.setTextColor(
                        if (pos != holder.adapterPosition)
                            mWhiteColor
                        else
                            mPinkColor
                    )
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                layoutInflater.inflate(
                    R.layout.item_rv_font,
                    parent,
                    false
                )
            )
        }

        inner class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val itemTv: TextView = itemView.findViewById(R.id.item_tv_font)

        }

    }

    /**
     * Shows one swatch per entry in mColorArray. pos marks the selected swatch with
     * selected_border and every other swatch gets border. Clicks go to TextColorItemClickListener
     * with this adapter and the holder.
     */
    inner class RvTextColorAdapter :
        RecyclerView.Adapter<RvTextColorAdapter.ViewHolder>() {
        internal val activity = this@EditActivity

        internal var pos = -1

        override fun getItemCount(): Int {
            return mColorArray.size
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            try {

                // A colour resource passed to setImageResource is drawn as a plain colour fill.
                holder.itemIv.setImageResource(mColorArray[holder.adapterPosition])

                holder.itemIv.setOnClickListener(TextColorItemClickListener(this, holder))

                if (holder.adapterPosition >= 0) {

                    if (pos != holder.adapterPosition)
                        holder.itemIv.setBackgroundResource(R.drawable.border)
                    else

                        holder.itemIv.setBackgroundResource(R.drawable.selected_border)

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            return ViewHolder(
                layoutInflater.inflate(
                    R.layout.item_rv_color,
                    parent,
                    false
                )
            )
        }

        inner class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val itemIv: ImageView = itemView.findViewById(R.id.item_iv_color)

        }
    }
}
