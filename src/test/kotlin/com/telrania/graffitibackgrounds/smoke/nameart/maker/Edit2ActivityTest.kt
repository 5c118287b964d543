/*
 * Drives Edit2Activity, the second editing step, under Robolectric with native graphics. launch
 * first saves a 100x100 blue picture under text_myImage, as the previous screen leaves it. The
 * sticker and overlay panels are checked end to end: categories arrive, tabs and pager pages fill,
 * a tapped thumbnail is downloaded and added as a NewStickerView, and offline the button only
 * shows a toast. Other tests cover replies that arrive after the activity is destroyed, the tone
 * curve an effect puts into GPUImage (read by reflection), the sticker bar's blend, flip, erase,
 * paint and delete actions with their result round trips, saving the flattened picture before
 * FinalActivity, and the back dialog.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.RvSubStickerAdapter
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.GPUImageFilterTools
import com.telrania.graffitibackgrounds.smoke.nameart.maker.view.NewStickerView
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Edit2ActivityTest {

    /**
     * The activity reads and writes its hand-over files in this application's internal storage.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** EditActivity's hand-over: a 100x100 blue picture under text_myImage (shown 120x120 on the 320x470 screen). */
    private fun start() = launch().get()

    /**
     * The picture must be saved before the activity is built, because setup reads it; without it
     * the activity finishes at once, as the last test shows.
     */
    private fun launch(): ActivityController<Edit2Activity> {
        app.saveFile(app.getString(R.string.text_myImage), solid(100, 100, Color.BLUE))
        return Robolectric.buildActivity(Edit2Activity::class.java).setup()
    }

    private fun Activity.v(id: Int): View = findViewById(id)

    /** Adds [bitmap] as the fragments do and touches it (selects it); returns its view. */
    private fun addAndTouch(activity: Edit2Activity, bitmap: Bitmap): NewStickerView {
        // onStickerLoaded is the entry point the fragments use. The wait for a non-zero width
        // makes the centre touch land inside a laid-out view.
        activity.onStickerLoaded(bitmap)
        idleUntil("layout") { stickers(activity)[0].width > 0 }
        val view = stickers(activity)[0]
        touch(view, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f)
        return view
    }

    /** Opens the panel once the categories are in, checks tabs and pages, taps page 0's first image. */
    private fun addFromPanel(button: Int, panel: Int, rvId: Int, names: List<String>, counts: List<Int>, width: Int) {
        // The click sits inside the wait condition, so it is retried on every pass until the panel
        // actually becomes visible once the categories are in.
        val activity = start()
        idleUntil("the categories") {
            activity.v(button).performClick()
            activity.v(panel).visibility == View.VISIBLE
        }
        // The panel's first child is the TabLayout and its second is the pager. The pager's id
        // builds the FragmentPagerAdapter tags used to find each page's fragment.
        val tabs = (activity.v(panel) as ViewGroup).getChildAt(0) as TabLayout
        val pagerId = (activity.v(panel) as ViewGroup).getChildAt(1).id
        assertEquals(names, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // For each expected page, the test waits until that page's fragment has a view, then takes
        // its RecyclerView.
        val lists = counts.indices.map { page ->
            val fragment = { activity.supportFragmentManager.findFragmentByTag("android:switcher:$pagerId:$page") }
            idleUntil("page $page") { fragment()?.view != null }
            fragment()!!.requireView().findViewById<RecyclerView>(rvId)
        }
        // Waits until every page holds its expected number of images (for example 3 and 2 for
        // stickers) and page 0 has bound at least one row.
        idleUntil("the images") { lists.map { it.adapter!!.itemCount } == counts && lists[0].childCount > 0 }
        // a first tap: the image is not in Picasso's memory cache yet (its thumbnail, once loaded, put it there)
        val thumbnail = lists[0].getChildAt(0).findViewById<ImageView>(R.id.item_simg)
        // The thumbnail's intrinsic width equals the full image width (128 for stickers, 256 for
        // overlays) once it has loaded.
        idleUntil("the first thumbnail") { thumbnail.drawable?.intrinsicWidth == width }
        // Evicting the image from Picasso's memory cache makes the tap go through a download,
        // which is why the progress bar must show.
        Picasso.get().invalidate((lists[0].adapter as RvSubStickerAdapter).subList[0].image)
        thumbnail.performClick()
        val progress = activity.v(R.id.progress_bar)
        assertEquals(View.VISIBLE, progress.visibility)
        System.gc() // a collection during the download must not lose the tap
        idleUntil("the download") { stickers(activity).size == 1 }
        assertEquals(View.GONE, progress.visibility)
        // The added sticker keeps the full image width, not a scaled-down size.
        assertEquals(width, stickers(activity)[0].bitmap.width)

        // offline the button only toasts
        offline()
        val toasts = ShadowToast.shownToastCount()
        // Opening the effects panel first closes the sticker or overlay panel. The button pressed
        // offline must then show exactly one toast and leave the panel hidden.
        activity.v(R.id.ll_effects).performClick()
        activity.v(button).performClick()
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("Please Enable Internet For Stickers", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.v(panel).visibility)
    }

    /**
     * The sticker panel is expected to show tabs Shapes and Stars, with 3 and 2 images, each 128
     * pixels wide.
     */
    @Test
    fun stickerTabsPagesAndTapAddSticker() = addFromPanel(R.id.ll_sticker, R.id.ll_viewpager_sticker,
        R.id.rv_sticker_fragment, listOf("Shapes", "Stars"), listOf(3, 2), 128)

    /**
     * The overlay panel is expected to show tabs Smoke and Spray, with 2 images each, 256 pixels
     * wide.
     */
    @Test
    fun overlayTabsPagesAndTapAddOverlay() = addFromPanel(R.id.ll_overlay, R.id.ll_viewpager_overlay,
        R.id.rv_overlay_fragment, listOf("Smoke", "Spray"), listOf(2, 2), 256)

    /**
     * Runs once for the sticker panel and once for the overlay panel. Each round makes both pages
     * request their lists and then destroys the activity. The test passes if the late replies,
     * handled during the final three-second idle, throw nothing.
     */
    @Test
    fun pageRepliesAfterLeavingAreDropped() {
        for ((button, panel) in listOf(R.id.ll_sticker to R.id.ll_viewpager_sticker, R.id.ll_overlay to R.id.ll_viewpager_overlay)) {
            val controller = launch()
            val activity = controller.get()
            idleUntil("the categories") {
                activity.v(button).performClick()
                activity.v(panel).visibility == View.VISIBLE
            }
            // laid out now, the panel makes its pages, and they ask for their lists; the screen goes before any reply
            val root = activity.window.decorView
            // Measuring and laying out the window by hand makes the pager create both page
            // fragments now, and the assertion confirms two views exist.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, root.width, root.height)
            assertEquals(2, activity.supportFragmentManager.fragments.count { it.view != null })
            controller.pause().stop().destroy()
        }
        // The condition becomes true only after three seconds of wall-clock time, so the loopers
        // keep running long enough for pending replies to arrive.
        val end = System.currentTimeMillis() + 3000
        idleUntil("the replies") { System.currentTimeMillis() > end }
    }

    @Test
    fun effectTapSetsToneCurveAndMovesHighlight() {
        val activity = start()
        activity.v(R.id.ll_effects).performClick()
        val rv = activity.findViewById<RecyclerView>(R.id.rv_effect)
        idleUntil("the effects") { rv.childCount > 3 }
        // The effects list has 25 entries. Row 3 is tapped and the test waits until no layout is
        // pending, so the rebound highlight can be read.
        assertEquals(25, rv.adapter!!.itemCount)
        rv.getChildAt(3).findViewById<View>(R.id.item_effect_iv).performClick()
        idleUntil("the rebind") { !rv.isLayoutRequested }

        // GPUImage now holds row 3's tone curve, read from acv_danlan.acv
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        val filter = field(field(activity, "mGPUImage")!!, "mFilter") as GPUImageToneCurveFilter
        val curves = (field(filter, "mCurves") as List<*>).toTypedArray()
        // The expected curves come from building the ACV_DANLAN filter directly, so both sides are
        // parsed the same way.
        val danlan = GPUImageFilterTools.createFilterForType(app, GPUImageFilterTools.FilterType.ACV_DANLAN)
        assertTrue(curves.isNotEmpty())
        assertArrayEquals((field(danlan, "mCurves") as List<*>).toTypedArray(), curves)

        // getDrawable returns a new Drawable on each call, so the highlight is recognised by
        // sharing the selected_border constant state.
        val selected = ContextCompat.getDrawable(activity, R.drawable.selected_border)!!.constantState
        val highlight = (0..3).map { rv.getChildAt(it).findViewById<View>(R.id.item_effect_rl).background.constantState == selected }
        assertEquals(listOf(false, false, false, true), highlight)
    }

    @Test
    fun stickerBarBlendEraseFlipPaintDelete() {
        val activity = start()
        // A 40x40 sticker: red in columns 0 to 19 and green in columns 20 to 39, so a horizontal
        // flip can be seen at a single pixel.
        val sticker = solid(40, 40, Color.RED).apply {
            for (x in 20 until 40) for (y in 0 until 40) setPixel(x, y, Color.GREEN)
        }
        val view = addAndTouch(activity, sticker)
        assertEquals(View.VISIBLE, activity.v(R.id.ll_stickerbar).visibility)
        assertEquals(View.VISIBLE, activity.v(R.id.ll_sb_blend).visibility)
        activity.findViewById<SeekBar>(R.id.sb_blend).progress = 100
        // The seek bar value goes into bitmapAlpha unchanged, so 100 reads back as 100.
        assertEquals(100, view.bitmapAlpha)

        activity.v(R.id.ll_sticker_flip).performClick()
        // After the horizontal flip, x = 5 shows the former x = 34, which is in the green half.
        assertEquals(Color.GREEN, view.bitmap.getPixel(5, 5))

        // Each list destructures into button, file-name string, expected activity, request code
        // and returned colour. The elements are Any, hence the casts below.
        for ((button, name, target, code, color) in listOf(
            listOf(R.id.ll_sticker_erase, R.string.text_cropImage, EraseCropActivity::class.java, 99, Color.YELLOW),
            listOf(R.id.ll_sticker_paint, R.string.text_paintImage, StickerPaintActivity::class.java, 109, Color.CYAN))) {
            val before = view.bitmap
            activity.v(button as Int).performClick()
            val started = shadowOf(activity).nextStartedActivityForResult
            assertEquals((target as Class<*>).name, started.intent.component!!.className)
            assertEquals(code, started.requestCode)
            // The sticker is handed to the child activity through a file under that name, so its
            // pixel must match the current bitmap.
            val handed = app.loadFile(app.getString(name as Int))
            assertEquals(before.getPixel(5, 5), handed.getPixel(5, 5))
            app.saveFile(app.getString(name), solid(30, 30, color as Int))
            // A cancelled result must leave the very same bitmap object in place; only RESULT_OK
            // loads the 30x30 file written just before.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
            assertEquals(before, view.bitmap)
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
            assertEquals(color, view.bitmap.getPixel(5, 5))
        }

        // Deleting the only sticker removes it from the layer and hides the sticker bar.
        activity.v(R.id.ll_sticker_delete).performClick()
        assertEquals(0, stickers(activity).size)
        assertEquals(View.GONE, activity.v(R.id.ll_stickerbar).visibility)
    }

    @Test
    fun forwardSavesFlattenedPictureAndOpensFinal() {
        val activity = start()
        addAndTouch(activity, solid(40, 40, Color.RED))
        activity.v(R.id.iv_forward).performClick()
        assertEquals(FinalActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // The output goes back into the same text_myImage file that held the input, and it keeps
        // the input's 100-pixel width rather than the 120-pixel on-screen size.
        val saved = app.loadFile(app.getString(R.string.text_myImage))
        assertEquals(100, saved.width)
        assertEquals(Color.BLUE, saved.getPixel(10, 10))
        // sticker 40..80 of the 120-wide view, drawn unscaled; its border (at x = 40) is hidden
        assertEquals(Color.RED, saved.getPixel(60, 60))
        assertEquals(Color.RED, saved.getPixel(40, 60))
    }

    @Test
    fun backAsksYesNoAndMissingPictureFinishes() {
        // No closes the dialog and keeps the activity; Yes finishes it. A second activity started
        // with the hand-over file deleted finishes during setup and shows the error toast.
        val activity = start()
        activity.v(R.id.iv_back).performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
        activity.v(R.id.iv_back).performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)

        app.deleteFile(app.getString(R.string.text_myImage))
        val missing = Robolectric.buildActivity(Edit2Activity::class.java).setup().get()
        assertTrue(missing.isFinishing)
        assertEquals("Unknown Error Please try Again", ShadowToast.getTextOfLatestToast())
    }
}
