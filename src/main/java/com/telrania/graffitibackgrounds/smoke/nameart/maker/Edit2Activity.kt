/*
 * Hosts a photo editing screen that loads a previously saved image from internal storage and
 * renders it through GPUImage on a GL surface. The user can apply filters, add sticker bitmaps as
 * NewStickerView children of a FrameLayout, and adjust the selected sticker's alpha, flip it,
 * erase it or paint it. Sticker and overlay category lists come from JsonFetching callbacks, and
 * each list backs a FragmentPagerAdapter whose pages are built from a category refcode. Loaded
 * sticker bitmaps reach the activity through the StickerFragmentListener callbacks, and
 * mStickerView tracks the current selection that every sticker tool acts on. On forward, the
 * sticker layer is drawn over the filtered image and saved back under the same storage name, then
 * the app moves to FinalActivity, directly or after an interstitial closes.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.telrania.graffitibackgrounds.smoke.nameart.maker.fragments.OverlayFragment
import com.telrania.graffitibackgrounds.smoke.nameart.maker.fragments.StickerFragment
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.EffectClickListener
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.JsonListener
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.StickerFragmentListener
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.JsonFetching
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.RvEffectsAdapter
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.StickerPOJO
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyUtils
import com.telrania.graffitibackgrounds.smoke.nameart.maker.view.NewStickerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.tabs.TabLayout
import com.ironsource.mediationsdk.IronSource

import java.util.ArrayList

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.GPUImageFilter

import org.json.JSONException
import org.json.JSONObject

/**
 * Receives filter choices through EffectClickListener and sticker load progress and results
 * through StickerFragmentListener.
 */
class Edit2Activity : AppCompatActivity(), EffectClickListener,
    StickerFragmentListener {

    /**
     * Filled only by jsonReqStickers and empty until a response is parsed; its size is the sticker
     * adapter's page count.
     */
    private var mStickerList: ArrayList<StickerPOJO>? = null
    /**
     * Filled only by jsonReqOverlays and backs FragmentAdapterOverlay in the same way that
     * mStickerList backs the sticker adapter.
     */
    private var mOverlayList: ArrayList<StickerPOJO>? = null
    /**
     * The currently selected sticker, set when a sticker is added and whenever one is touched; the
     * blend seekbar, flip, erase, paint and activity-result handling all act on it.
     */
    private var mStickerView: NewStickerView? = null
    /**
     * Played by openView when a panel appears; mBottomDown is played by closeView when a panel
     * hides.
     */
    private var mBottomUp: Animation? = null
    private var mBottomDown: Animation? = null
    /**
     * The colours stay 0 until setIds reads them, so setIds must run before initViewPagers and
     * setColor use them.
     */
    private var mWhiteColor: Int = 0
    private var mBlackColor: Int = 0
    private var mPinkColor: Int = 0

    private var mAdmobInterstitial: InterstitialAd? = null
    private lateinit var mRlMain: RelativeLayout
    private lateinit var mFlSticker: FrameLayout
    private lateinit var mGlSurfaceView: GLSurfaceView
    private lateinit var mIvMain: ImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mRvEffect: RecyclerView
    private lateinit var mLlSticker: LinearLayout
    private lateinit var mIvSticker: ImageView
    private lateinit var mTvSticker: TextView
    private lateinit var mLlOverlay: LinearLayout
    private lateinit var mIvOverlay: ImageView
    private lateinit var mTvOverlay: TextView
    private lateinit var mLlEffects: LinearLayout
    private lateinit var mIvEffect: ImageView
    private lateinit var mTvEffects: TextView
    private lateinit var mIvBack: ImageView
    private lateinit var mIvForward: ImageView
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mLlViewPagerSticker: LinearLayout
    private lateinit var mViewPagerSticker: ViewPager
    private lateinit var mLlViewPagerOverlay: LinearLayout
    private lateinit var mViewPagerOverlay: ViewPager
    private lateinit var mGPUImage: GPUImage
    private lateinit var myUtils: MyUtils
    private lateinit var mFragmentPagerAdaptersticker: FragmentAdapterSticker
    private lateinit var mFragmentPagerAdapteroverlay: FragmentAdapterOverlay
    private lateinit var mTabLayoutSticker: TabLayout
    private lateinit var mTabLayoutOverlay: TabLayout
    private lateinit var mLlSbBlend: LinearLayout
    private lateinit var mIvSbCLose: ImageView
    private lateinit var mSbBlend: SeekBar
    private lateinit var mLlStickerBar: LinearLayout
    private lateinit var mLlStickerErase: LinearLayout
    private lateinit var mLlStickerFlip: LinearLayout
    private lateinit var mLlStickerPaint: LinearLayout
    private lateinit var mLlStickerDelete: LinearLayout
    /**
     * Overwritten by setUpViewPager and by the adapters' getItem with the numeric refcode of the
     * category most recently handled.
     */
    private var mORefCode: Int = 0
    private var mSRefCode: Int = 0


    /**
     * The order matters: views are bound first, then the utilities and lists are created, then the
     * empty pagers, the image, the category fetches, the ad and the click handlers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit2)

        try {
            // Every lateinit view used below is assigned here, so this call has to come first.
            setIds()

            myUtils = MyUtils(this)
            mStickerList = ArrayList()
            mOverlayList = ArrayList()
            // Both lists are still empty here, so the adapters report zero pages until
            // setUpViewPager builds new ones.
            initViewPagers()
            val myInitialBitmap = myUtils.loadBitmapFromInternalStorage(getString(R.string.text_myImage))
            if (myInitialBitmap != null) {

                // Only the first two entries of the result are used, as the width and height of
                // mRlMain, which is then centred in its parent.
                val calculations = myUtils.bitmapCalculations(myInitialBitmap, 200)
                val layoutParams = RelativeLayout.LayoutParams(calculations!![0], calculations[1])
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                mRlMain.layoutParams = layoutParams
                mGPUImage = GPUImage(this)
                mGPUImage.setGLSurfaceView(mGlSurfaceView)
                // CENTER_INSIDE fits the whole image inside the GL surface without cropping it.
                mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE)
                mGPUImage.setImage(myInitialBitmap)
            } else {
                Toast.makeText(this, "Unknown Error Please try Again", Toast.LENGTH_SHORT).show()
                finish()
            }

            mRvEffect.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
            mRvEffect.setAdapter(RvEffectsAdapter(this, this))


            // The JSON responses are appended to the lists through jsonReqStickers and
            // jsonReqOverlays.
            loadStickers()
            loadOverlays()
            // An ad load is requested here, and loadAdMobInterstital then attaches the listener
            // that handles closing and failed loads.
            mAdmobInterstitial = InterstitialAd(this)
            mAdmobInterstitial!!.setAdUnitId(getString(R.string.admob_sticker_full_id))
            mAdmobInterstitial!!.loadAd(AdRequest.Builder().build())
            loadAdMobInterstital()
            // No branch in setColor matches 5, so all three tabs stay black and the title shows
            // the plain edit-photo text.
            setColor(5)



            mIvBack.setOnClickListener { onBackPressed() }

            // Builds and saves the final image, then continues to FinalActivity, either directly
            // or after the interstitial closes.
            mIvForward.setOnClickListener {
                mProgressBar.visibility = View.VISIBLE
                hideAll()
                val childCount = mFlSticker.childCount
                // Every sticker border is hidden so that no border appears in the captured view
                // bitmap.
                for (index in 0 until childCount) {
                    val nextChild = mFlSticker.getChildAt(index)
                    (nextChild as NewStickerView).setBorderVisibility(false)
                }
                val bmRlMain = myUtils.loadBitmapFromView(mRlMain)!!
                val bmGlSurface = mGPUImage.getBitmapWithFilterApplied()
                // The filtered GL image is the base and the mRlMain capture is drawn on top, so
                // the saved image takes the filtered bitmap's size.
                val finalImage = overlay(bmGlSurface!!, bmRlMain)
                // This overwrites the same storage name that onCreate loaded the starting image
                // from.
                myUtils.saveImageToInternalStorage(finalImage!!, getString(R.string.text_myImage))
                // When the ad is shown, navigation happens later in onAdClosed instead of here.
                if (mAdmobInterstitial!!.isLoaded)
                    mAdmobInterstitial!!.show()
                else {
                    startActivity(Intent(this, FinalActivity::class.java))
                    finish()
                }
            }

            mLlSticker.setOnClickListener {
                // The panel opens only when the network is available and at least one category has
                // been parsed, because setUpViewPager reads element 0 of the list.
                if (myUtils.isNetworkAvailable() && mStickerList!!.size > 0) {
                    setColor(1)
                    setUpViewPager(1)
                } else {
                    Toast.makeText(this, "Please Enable Internet For Stickers", Toast.LENGTH_SHORT).show()
                }
            }


            mLlOverlay.setOnClickListener {
                if (myUtils.isNetworkAvailable() && mOverlayList!!.size > 0) {
                    setColor(2)
                    setUpViewPager(2)
                } else {
                    Toast.makeText(this, "Please Enable Internet For Stickers", Toast.LENGTH_SHORT).show()

                }
            }
            // Hides any open panel before sliding up the horizontal effects list.
            mLlEffects.setOnClickListener {
                hideAll()
                setColor(3)
                openView(mRvEffect)
            }

            mIvSbCLose.setOnClickListener { closeView(mLlSbBlend) }

            // The seekbar progress is passed straight to the selected sticker as its bitmap alpha.
            mSbBlend.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    mStickerView!!.setBitmapAlpha(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}

                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })

            // Saves the selected sticker's bitmap under the crop-image name for EraseCropActivity;
            // onActivityResult later reloads that same name into the sticker.
            mLlStickerErase.setOnClickListener {
                val bitmap = mStickerView!!.getBitmap()
                myUtils.saveImageToInternalStorage(
                    bitmap, getString(R.string.text_cropImage)
                )
                val intent = Intent(this, EraseCropActivity::class.java)
                startActivityForResult(intent, ERASEREQCODE)
            }

            // Mirrors the selected sticker and then redraws it.
            mLlStickerFlip.setOnClickListener {
                mStickerView!!.let {
                    it.flipBitmap()
                    it.invalidate()
                }
            }

            // Works like erase, but uses the paint-image name and PAINTREQCODE, so
            // onActivityResult knows which file to reload.
            mLlStickerPaint.setOnClickListener {
                val bitmap = mStickerView!!.getBitmap()
                myUtils.saveImageToInternalStorage(
                    bitmap, getString(R.string.text_paintImage)
                )
                val intent = Intent(this, StickerPaintActivity::class.java)
                startActivityForResult(intent, PAINTREQCODE)
            }

            // Removes the last child of mFlSticker, which is the most recently added sticker, and
            // hides the sticker tools; when the frame has no children, nothing happens.
            mLlStickerDelete.setOnClickListener {
                val childCount = mFlSticker.childCount
                if (childCount > 0) {
                    val lastChild = mFlSticker.getChildAt(mFlSticker.childCount - 1)
                    mFlSticker.removeView(lastChild)
                    mLlSbBlend.visibility = View.GONE
                    mLlStickerBar.visibility = View.GONE
                }
            }

            // Tapping the image outside the stickers hides the sticker toolbar and the blend
            // panel.
            mGlSurfaceView.setOnClickListener {
                mLlStickerBar.visibility = View.GONE
                closeView(mLlSbBlend)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            startActivity(
                Intent(this, FinalActivity::class.java)
            )
            finish()
        }
    }

    /**
     * Detaches the effect adapter and both tab layouts from their adapters and pagers before the
     * activity is torn down.
     */
    override fun onDestroy() {
        mRvEffect.setAdapter(null)
        mTabLayoutOverlay.setupWithViewPager(null)
        mTabLayoutSticker.setupWithViewPager(null)
        super.onDestroy()
    }


    // Draws bmp2 (the sticker layer) on top of a copy of bmp1 (the filtered image)
    private fun overlay(bmp1: Bitmap, bmp2: Bitmap): Bitmap? {
        // The result takes bmp1's width, height and config; bmp2 is drawn unscaled at the
        // top-left, so any part of it that extends past bmp1's bounds is clipped.
        val bmOverlay = Bitmap.createBitmap(bmp1.width, bmp1.height, bmp1.config)
        val canvas = Canvas(bmOverlay)
        canvas.drawBitmap(bmp1, Matrix(), null)
        canvas.drawBitmap(bmp2, 0f, 0f, null)
        return bmOverlay
    }

    /**
     * Closes all four bottom panels, using closeView so that panels that are already gone are
     * skipped.
     */
    private fun hideAll() {
        closeView(mLlViewPagerOverlay)
        closeView(mLlViewPagerSticker)
        closeView(mRvEffect)
        closeView(mLlSbBlend)
    }

    /**
     * A new adapter is built on every call so that the pager picks up the categories parsed since
     * initViewPagers ran. An id of 1 opens stickers, 2 opens overlays, and any other value only
     * hides the panels.
     */
    private fun setUpViewPager(id: Int) {
        hideAll()
        when (id) {
            1 -> {
                mFragmentPagerAdaptersticker = FragmentAdapterSticker(supportFragmentManager)
                mViewPagerSticker.setAdapter(mFragmentPagerAdaptersticker)
                mTabLayoutSticker.setupWithViewPager(mViewPagerSticker)
                mFragmentPagerAdaptersticker.notifyDataSetChanged()
                // Reads element 0 of the list, so the list must be non-empty, and its refcode
                // string must parse as an Int.
                mSRefCode = mStickerList!![0].refcode.toInt()
                mFragmentPagerAdaptersticker.notifyDataSetChanged()
                openView(mLlViewPagerSticker)
            }
            2 -> {
                mFragmentPagerAdapteroverlay = FragmentAdapterOverlay(
                    supportFragmentManager
                )
                mViewPagerOverlay.setAdapter(mFragmentPagerAdapteroverlay)
                mTabLayoutOverlay.setupWithViewPager(mViewPagerOverlay)

                mFragmentPagerAdapteroverlay.notifyDataSetChanged()
                mORefCode = mOverlayList!![0].refcode.toInt()
                mFragmentPagerAdapteroverlay.notifyDataSetChanged()
                openView(mLlViewPagerOverlay)
            }
        }
    }

    /**
     * Sets up both pagers and styles their scrollable, centred tab strips with a full-width white
     * indicator; setTabTextColors takes the normal colour first and the selected colour second, so
     * unselected tab text is black and the selected tab's text is white.
     */
    private fun initViewPagers() {

        mFragmentPagerAdaptersticker = FragmentAdapterSticker(supportFragmentManager)
        mViewPagerSticker.setAdapter(mFragmentPagerAdaptersticker)
        mTabLayoutSticker.setupWithViewPager(mViewPagerSticker)
        mTabLayoutSticker.setSelectedTabIndicatorColor(mWhiteColor)
        mTabLayoutSticker.setTabIndicatorFullWidth(true)
        mTabLayoutSticker.setTabGravity(TabLayout.GRAVITY_CENTER)
        mTabLayoutSticker.setTabMode(TabLayout.MODE_SCROLLABLE)
        mTabLayoutSticker.setTabTextColors(mBlackColor, mWhiteColor)


        mFragmentPagerAdapteroverlay = FragmentAdapterOverlay(
            supportFragmentManager
        )
        mViewPagerOverlay.setAdapter(mFragmentPagerAdapteroverlay)
        mTabLayoutOverlay.setupWithViewPager(mViewPagerOverlay)
        mTabLayoutOverlay.setSelectedTabIndicatorColor(mWhiteColor)
        mTabLayoutOverlay.setTabIndicatorFullWidth(true)
        mTabLayoutOverlay.setTabGravity(TabLayout.GRAVITY_CENTER)
        mTabLayoutOverlay.setTabMode(TabLayout.MODE_SCROLLABLE)
        mTabLayoutOverlay.setTabTextColors(mBlackColor, mWhiteColor)
    }

    /**
     * Resets the title and every tab to black, then highlights only the chosen tab in white; for
     * example, 2 turns the overlay icon and label white and sets the add-overlay title.
     */
    private fun setColor(id: Int) {
        mTvTitle.text = getString(R.string.text_edit_photo)
        mTvSticker.setTextColor(mBlackColor)
        mTvOverlay.setTextColor(mBlackColor)
        mTvEffects.setTextColor(mBlackColor)
        mIvSticker.setColorFilter(mBlackColor)
        mIvOverlay.setColorFilter(mBlackColor)
        mIvEffect.setColorFilter(mBlackColor)
        when (id) {
            1 -> {
                mTvTitle.text = getString(R.string.text_add_sticker)
                mTvSticker.setTextColor(mWhiteColor)
                mIvSticker.setColorFilter(mWhiteColor)
            }
            2 -> {
                mTvTitle.text = getString(R.string.text_add_overlay)
                mTvOverlay.setTextColor(mWhiteColor)
                mIvOverlay.setColorFilter(mWhiteColor)
            }
            3 -> {
                mTvTitle.text = getString(R.string.text_apply_effect)
                mTvEffects.setTextColor(mWhiteColor)
                mIvEffect.setColorFilter(mWhiteColor)
            }
        }
    }

    /**
     * Binds every view, loads both slide animations and reads the three colours from resources.
     */
    private fun setIds() {
        mRlMain = findViewById(R.id.rl_main_edit2)
        mFlSticker = findViewById(R.id.fl_sticker)
        mGlSurfaceView = findViewById(R.id.glsurfaceview)
        mIvMain = findViewById(R.id.iv_main_edit2)
        mRvEffect = findViewById(R.id.rv_effect)
        mLlSticker = findViewById(R.id.ll_sticker)
        mIvSticker = findViewById(R.id.iv_sticker)
        mTvSticker = findViewById(R.id.tv_sticker)
        mLlOverlay = findViewById(R.id.ll_overlay)
        mIvOverlay = findViewById(R.id.iv_overlay)
        mTvOverlay = findViewById(R.id.tv_overlay)
        mLlEffects = findViewById(R.id.ll_effects)
        mIvEffect = findViewById(R.id.iv_effects)
        mTvEffects = findViewById(R.id.tv_effects)
        mTvTitle = findViewById(R.id.tv_title)
        mProgressBar = findViewById(R.id.progress_bar)
        mBottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        mBottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down)
        mIvBack = findViewById(R.id.iv_back)
        mIvForward = findViewById(R.id.iv_forward)
        mPinkColor = ContextCompat.getColor(this, R.color.color_pink)
        mBlackColor = ContextCompat.getColor(this, R.color.color_black)
        mWhiteColor = ContextCompat.getColor(this, R.color.white)
        mLlViewPagerSticker = findViewById(R.id.ll_viewpager_sticker)
        mViewPagerSticker = findViewById(R.id.viewpager_sticker)
        mTabLayoutSticker = findViewById(R.id.tablayout_categories_sticker)
        mLlViewPagerOverlay = findViewById(R.id.ll_viewpager_overlay)
        mViewPagerOverlay = findViewById(R.id.viewpager_overlay)
        mTabLayoutOverlay = findViewById(R.id.tablayout_categories_overlay)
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
     * Only a visible view is hidden and animated, so calling this on a view that is already gone
     * does not replay the animation.
     */
    private fun closeView(vi: View) {
        if (vi.visibility == View.VISIBLE) {
            vi.visibility = View.GONE
            vi.startAnimation(mBottomDown)
        }
    }

    /**
     * Only a view that is GONE is shown; a view that is INVISIBLE is left as it is.
     */
    private fun openView(vi: View) {
        if (vi.visibility == View.GONE) {
            vi.visibility = View.VISIBLE
            vi.startAnimation(mBottomUp)
        }

    }

    /**
     * Requests the sticker categories with STICKERREFCODE and the "stickers" key, and passes the
     * JSON response to jsonReqStickers.
     */
    private fun loadStickers() {
        JsonFetching(this, STICKERREFCODE, "stickers",
            JsonListener { jsonReqStickers(it) })
    }

    /**
     * A null filter is ignored; otherwise it is set as the GPUImage filter for the displayed
     * image.
     */
    override fun onEffectClicked(effect: GPUImageFilter?) {
        effect?.let {
            mGPUImage.setFilter(effect)
        }
    }

    /**
     * The request code picks which storage name to reload into the selected sticker; any other
     * code, or a result other than RESULT_OK, returns without changing anything.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var imageName: String? = null
        if (requestCode == PAINTREQCODE && resultCode == Activity.RESULT_OK) {
            imageName = getString(R.string.text_paintImage)
        } else if (requestCode == ERASEREQCODE && resultCode == Activity.RESULT_OK) {
            imageName = getString(R.string.text_cropImage)
        } else {
            return
        }
        mStickerView!!.setBitmap(myUtils.loadBitmapFromInternalStorage(imageName))
    }

    private fun loadOverlays() {
        JsonFetching(this, OVERLAYREFCODE, "overlays",
            JsonListener { jsonReqOverlays(it) })
    }

    /**
     * Closing the ad continues to FinalActivity, and each failed load immediately requests another
     * ad.
     */
    private fun loadAdMobInterstital() {
        mAdmobInterstitial!!.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                startActivity(Intent(this@Edit2Activity, FinalActivity::class.java))
                finish()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                System.out.println("adzzz dialogad admob full ad error $errorCode")
                mAdmobInterstitial!!.loadAd(AdRequest.Builder().build())
            }
        })
    }

    /**
     * Each new sticker becomes the selection and is added as the top child of mFlSticker.
     */
    private fun addSticker(value: Bitmap) {
        val stickerView = NewStickerView(this)
        stickerView.setBitmap(value)
        stickerView.setListener(object : NewStickerView.StickerActionListener {
            // Touching a sticker makes it the selection, hides every border, shows this sticker's
            // border and opens the blend and sticker tool bars.
            override fun onTouch(view: NewStickerView) {
                mLlStickerBar.visibility = View.VISIBLE
                mStickerView = view
                val childCount = mFlSticker.childCount
                for (index in 0 until childCount) {
                    val nextChild = mFlSticker.getChildAt(index)
                    (nextChild as NewStickerView).setBorderVisibility(false)
                }
                stickerView.setBorderVisibility(true)
                mLlSbBlend.visibility = View.VISIBLE
                mLlStickerBar.visibility = View.VISIBLE
                // Syncs the seekbar to the newly selected sticker's alpha, so later drags continue
                // from its current value.
                mSbBlend.progress = mStickerView!!.getBitmapAlpha()
            }
        })
        mStickerView = stickerView
        mFlSticker.addView(stickerView)
    }

    /**
     * Hides the progress bar and places the loaded bitmap as a new sticker.
     */
    override fun onStickerLoaded(value: Bitmap) {
        mProgressBar.visibility = View.GONE
        addSticker(value)
    }

    /**
     * Shows the progress bar until onStickerLoaded or onStickerError hides it again.
     */
    override fun onStickerLoadingStarted() {
        mProgressBar.visibility = View.VISIBLE
    }

    override fun onStickerError() {
        mProgressBar.visibility = View.GONE
    }

    /**
     * Each page maps to one entry of mStickerList, is titled with the entry's name and is built
     * from its refcode, which is also stored in mSRefCode.
     */
    private inner class FragmentAdapterSticker(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mStickerList!!.size
        }

        override fun getItem(position: Int): Fragment {
            mSRefCode = mStickerList!![position].refcode.toInt()
            Log.i("zxzx", "Sticker + $mSRefCode")
            return StickerFragment.newInstance(mSRefCode)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mStickerList!![position].name
        }
    }

    /**
     * Mirrors FragmentAdapterSticker for mOverlayList, storing the refcode in mORefCode and
     * building OverlayFragment pages.
     */
    private inner class FragmentAdapterOverlay(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return mOverlayList!!.size
        }

        override fun getItem(position: Int): Fragment {
            mORefCode = mOverlayList!![position].refcode.toInt()
            Log.i("zxzx", "Overlay +$mORefCode")
            return OverlayFragment.newInstance(mORefCode)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mOverlayList!![position].name
        }
    }


    /**
     * The two request codes tell the erase and paint results apart in onActivityResult; the two
     * ref codes are passed to JsonFetching.
     */
    companion object {
        private const val ERASEREQCODE: Int = 99
        private const val PAINTREQCODE: Int = 109
        private const val STICKERREFCODE: Int = 201
        private const val OVERLAYREFCODE: Int = 270
    }

    /**
     * Reads the "categories" array and adds one StickerPOJO per object, filling name and refcode
     * only when the "name" and "id" keys exist. For example,
     * {"categories":[{"name":"Love","id":"12"}]} adds one entry named Love with refcode "12".
     * Entries are appended, never cleared, and a JSONException stops the loop while keeping the
     * entries already added.
     */
    private fun jsonReqStickers(response: JSONObject) {
        try {
            val jsonArray = response.getJSONArray("categories")
            for (j in 0 until jsonArray.length()) {
                val pojo = StickerPOJO()
                val jsonObject = jsonArray.getJSONObject(j)
                if (jsonObject.has("name")) {
                    pojo.name = jsonObject.getString("name")
                }
                if (jsonObject.has("id")) {
                    pojo.refcode = jsonObject.getString("id")
                }
                mStickerList?.add(pojo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Parses the overlay response the same way as jsonReqStickers, appending the entries to
     * mOverlayList.
     */
    private fun jsonReqOverlays(response: JSONObject) {
        try {
            val jsonArray = response.getJSONArray("categories")
            for (j in 0 until jsonArray.length()) {
                val pojo = StickerPOJO()
                val jsonObject = jsonArray.getJSONObject(j)
                if (jsonObject.has("name")) {
                    pojo.name = jsonObject.getString("name")
                }
                if (jsonObject.has("id")) {
                    pojo.refcode = jsonObject.getString("id")
                }
                mOverlayList?.add(pojo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Asks for confirmation instead of closing at once; the dialog cannot be cancelled by touching
     * outside it, Yes finishes the activity and No dismisses the dialog.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Exit")
        builder.setIcon(R.mipmap.ic_launcher)
        builder.setMessage("Do you really want to exit?").setCancelable(false)
            .setPositiveButton("Yes") { dialog, which -> this@Edit2Activity.finish() }
            .setNegativeButton("No") { dialog, which -> dialog.cancel() }.create()
        builder.show()
    }

    /**
     * Forwards resume and pause to IronSource so that the SDK follows this activity's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        IronSource.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
    }
}
