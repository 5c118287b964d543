/*
 * Exercises EditActivity, the first editing step, on a 480x800dp screen under Robolectric native
 * graphics. Each test gets its own set-up activity and the views it uses. The helpers switch the
 * pager straight to a page and return a bound row from that page's list, send raw multi-pointer
 * touch events through the window, and find the drawn extent of a sticker from its pixels. The
 * tests cover tab titles and colours, the choice of background or colour with the moving
 * highlight, sticker selection, blend, flip, drag, pinch scaling and delete, saving the picture
 * without selection borders before Edit2Activity, and the back confirmation.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.telrania.graffitibackgrounds.smoke.nameart.maker.view.NewStickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
class EditActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test starts from a freshly set-up
     * activity.
     */
    private val activity = Robolectric.buildActivity(EditActivity::class.java).setup().get()
    private val tabs = activity.findViewById<TabLayout>(R.id.tablayout_categories)
    private val flSticker = activity.findViewById<FrameLayout>(R.id.fl_sticker)
    private val ivMain = activity.findViewById<ImageView>(R.id.iv_main_edit)
    private val ivOverlay = activity.findViewById<ImageView>(R.id.iv_main_overlay)

    /** Swipes the pager to page [tab] and returns the row [row] of its list. */
    private fun row(tab: Int, row: Int): View {
        // not through the tab: its smooth scroll only ends while drawing, which Robolectric doesn't do
        activity.findViewById<ViewPager>(R.id.viewpager_edit).setCurrentItem(tab, false)
        idle()
        // This is the tag FragmentPagerAdapter gives to a page fragment in this pager.
        val tag = "android:switcher:${R.id.viewpager_edit}:$tab"
        val list = activity.supportFragmentManager.findFragmentByTag(tag)!!.view as RecyclerView
        // Scrolling binds rows far down the list, such as row 9 on page 5, before their view
        // holder is looked up; the !! fails if the row is still unbound.
        list.scrollToPosition(row)
        idle()
        return list.findViewHolderForAdapterPosition(row)!!.itemView
    }

    /**
     * Compares constant states, so two separately loaded drawables of the same resource count as
     * equal.
     */
    private fun sameDrawable(res: Int, drawable: Drawable?) =
        assertSame(activity.getDrawable(res)!!.constantState, drawable!!.constantState)

    /** Sends one touch event at window position(s) [points] (x, y pairs) through the window. */
    private fun touch(action: Int, vararg points: Float) {
        // Pointer i gets id i and the i-th x, y pair. For example, touch(ACTION_MOVE, 10f, 20f,
        // 30f, 40f) moves two pointers, to (10, 20) and (30, 40).
        val n = points.size / 2
        val props = Array(n) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(n) { MotionEvent.PointerCoords().apply { x = points[2 * it]; y = points[2 * it + 1] } }
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        // Dispatching from the decor view makes hit-testing pass through every layer, as a real
        // tap does.
        activity.window.decorView.dispatchTouchEvent(event)
        idle()
    }

    /** Window position of the sticker layer's centre. */
    private fun centre(): FloatArray {
        val at = IntArray(2).also { flSticker.getLocationInWindow(it) }
        return floatArrayOf(at[0] + flSticker.width / 2f, at[1] + flSticker.height / 2f)
    }

    /** Bounds of the non-transparent pixels the sticker view draws. */
    private fun bounds(view: View): Rect {
        val b = drawn(view)
        // The rectangle starts inverted, so the first opaque pixel sets it; right and bottom end
        // one past the last opaque pixel. With no opaque pixels it stays inverted.
        val r = Rect(b.width, b.height, 0, 0)
        for (y in 0 until b.height) for (x in 0 until b.width) if (Color.alpha(b.getPixel(x, y)) > 0)
            r.set(minOf(r.left, x), minOf(r.top, y), maxOf(r.right, x + 1), maxOf(r.bottom, y + 1))
        return r
    }

    @Test
    fun sixTabsWithTitlesFollowingThePage() {
        // The order of titles matches the tab order. The pages are visited out of order (5, 1, 2,
        // 0), and each time only the selected tab's label is white.
        val titles = intArrayOf(R.string.text_graffiti, R.string.text_arts, R.string.text_text_stickers,
            R.string.text_add_text, R.string.text_add_image, R.string.text_bg_color)
        val title = activity.findViewById<TextView>(R.id.tv_title)
        assertEquals(6, tabs.tabCount)
        assertEquals(activity.getString(R.string.text_graffiti), title.text)
        val first = BitmapFactory.decodeResource(activity.resources, R.drawable.image_graffiti05)
        assertTrue((ivMain.drawable as BitmapDrawable).bitmap.sameAs(first))
        sameDrawable(R.drawable.image_graffiti_layer05, ivOverlay.drawable)
        for (page in intArrayOf(5, 1, 2, 0)) {
            tabs.getTabAt(page)!!.select()
            idle()
            assertEquals(activity.getString(titles[page]), title.text)
            for (i in 0 until 6) {
                val tv = tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_custom_tab)
                assertEquals(activity.getString(titles[i]), tv.text)
                assertEquals(if (i == page) Color.WHITE else Color.BLACK, tv.currentTextColor)
            }
        }
    }

    @Test
    fun backgroundSetsOverlayColourHidesItAndHighlightMoves() {
        // Row 0 of page 0 starts highlighted. The highlight follows each pick, even across pages:
        // picking colour row 9 on page 5 clears graffiti row 1.
        sameDrawable(R.drawable.selected_border, row(0, 0).background)
        row(0, 1).performClick()
        idle()
        sameDrawable(R.drawable.image_graffiti03, ivMain.drawable)
        sameDrawable(R.drawable.image_graffiti_layer03, ivOverlay.drawable)
        sameDrawable(R.drawable.selected_border, row(0, 1).background)
        sameDrawable(R.drawable.border, row(0, 0).background)

        row(5, 9).performClick()
        idle()
        // A colour pick replaces the picture with a ColorDrawable and hides the overlay; the next
        // graffiti pick shows the overlay again.
        assertEquals(activity.getColor(R.color.color_10_Red), (ivMain.drawable as ColorDrawable).color)
        assertEquals(View.GONE, ivOverlay.visibility)
        sameDrawable(R.drawable.selected_border, row(5, 9).background)
        sameDrawable(R.drawable.border, row(0, 1).background)

        row(0, 2).performClick()
        idle()
        assertEquals(View.VISIBLE, ivOverlay.visibility)
        sameDrawable(R.drawable.image_graffiti_layer04, ivOverlay.drawable)
        sameDrawable(R.drawable.border, row(5, 9).background)
    }

    @Test
    fun stickerTouchBlendFlipDragScaleAndDelete() {
        // Page 1, row 0 adds a 133-pixel-wide sticker. The bar stays hidden until the sticker is
        // touched.
        row(1, 0).performClick()
        idle()
        val sticker = flSticker.getChildAt(0) as NewStickerView
        assertEquals(133, sticker.getBitmap().width)
        val bar = activity.findViewById<View>(R.id.ll_stickerbar)
        val blendBar = activity.findViewById<View>(R.id.ll_sb_blend)
        val blend = activity.findViewById<SeekBar>(R.id.sb_blend)
        assertEquals(View.GONE, bar.visibility)

        // touched through the window, past the text sticker layer on top
        val (x, y) = centre()
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(View.VISIBLE, blendBar.visibility)
        // A freshly selected sticker shows the blend bar at 255, fully opaque.
        assertEquals(255, blend.progress)
        assertEquals(255, sticker.bitmapAlpha)
        blend.progress = 100
        assertEquals(100, sticker.bitmapAlpha)

        val before = sticker.getBitmap()
        activity.findViewById<View>(R.id.ll_sticker_flip).performClick()
        val after = sticker.getBitmap()
        val w = before.width
        // In the middle row, each pixel px after the flip equals pixel w - 1 - px before it, which
        // is a horizontal mirror.
        for (px in 0 until w) assertEquals(before.getPixel(w - 1 - px, w / 2), after.getPixel(px, w / 2))
        assertFalse(before.sameAs(after))

        val start = bounds(sticker)
        // One pointer dragged by (30, 20) must move the opaque bounds by exactly that amount.
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 20)
        touch(MotionEvent.ACTION_UP, x + 30, y + 20)
        val moved = bounds(sticker)
        assertEquals(start.left + 30, moved.left)
        assertEquals(start.top + 20, moved.top)
        val (cx, cy) = floatArrayOf(x + 30, y + 20)
        // Pointers start 60 apart around the moved centre and spread to 90 apart, so the expected
        // scale is 90 / 60 = 1.5, with the centre kept within 2 pixels.
        touch(MotionEvent.ACTION_DOWN, cx - 30, cy)
        touch(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 30, cy, cx + 30, cy)
        touch(MotionEvent.ACTION_MOVE, cx - 45, cy, cx + 45, cy)
        val scaled = bounds(sticker)
        assertEquals(1.5, scaled.width() / start.width().toDouble(), 0.03)
        assertEquals(moved.centerX().toFloat(), scaled.centerX().toFloat(), 2f)

        // a text-art sticker on top: delete removes it, not the selected one
        row(2, 0).performClick()
        idle()
        assertEquals(2, flSticker.childCount)
        activity.findViewById<View>(R.id.ll_sticker_delete).performClick()
        assertSame(sticker, flSticker.getChildAt(0))
        assertEquals(1, flSticker.childCount)
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun forwardSavesThePictureWithoutBordersAndOpensStep2() {
        row(1, 3).performClick()
        idle()
        val rl = activity.findViewById<View>(R.id.rl_main_edit)
        // The picture is captured before any sticker is selected. Touching then draws a border at
        // half the 133-pixel sticker width left of centre, which changes that pixel.
        val picture = drawn(rl)
        val (x, y) = centre()
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
        // the touched sticker's border, on its left edge
        assertNotEquals(picture.getPixel(rl.width / 2 - 66, rl.height / 2), drawn(rl).getPixel(rl.width / 2 - 66, rl.height / 2))

        activity.findViewById<View>(R.id.iv_forward).performClick()
        // The saved file must match the unselected capture, so the border is not saved.
        val saved = BitmapFactory.decodeFile(File(activity.filesDir, activity.getString(R.string.text_myImage)).path)
        assertTrue(saved.sameAs(picture))
        assertEquals(Edit2Activity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backAsksBeforeLeaving() {
        // The dialog cannot be cancelled. No keeps the activity; the system back button shows it
        // again, and Yes finishes the activity.
        activity.findViewById<View>(R.id.iv_back).performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
