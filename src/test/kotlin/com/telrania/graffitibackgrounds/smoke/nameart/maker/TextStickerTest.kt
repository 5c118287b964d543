/*
 * Exercises text stickers in EditActivity's TextStickerView on a 480 by 800 dp screen. It covers
 * adding a sticker through the text dialog, and styling the current sticker from the font and
 * colour lists, the seek bars and the bold, italic and underline buttons. It also covers editing,
 * deleting, flipping, zooming and dragging a sticker by touch. A fresh activity is built before
 * each test, and touches go through gesture, whose private clock spaces taps so that they either
 * count as a double tap or not. Drawn results are checked through ink, the view rendered without
 * border and icons, and through inkCentre, the alpha-weighted centre of that ink.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.graphics.Color
import android.graphics.PointF
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.TextSticker
import com.telrania.graffitibackgrounds.smoke.nameart.maker.textSticker.TextStickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 9-11: text stickers in EditActivity (a phone-sized screen, so stickers fit the view). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
class TextStickerTest {
    private lateinit var activity: EditActivity
    private lateinit var tsv: TextStickerView
    /**
     * Event clock for gesture in milliseconds; it only grows, so each touch is later than the one
     * before.
     */
    private var time = 1000L

    @Before
    fun start() {
        activity = Robolectric.buildActivity(EditActivity::class.java).setup().get()
        tsv = activity.findViewById(R.id.tsv_edit)
    }

    /**
     * Idles after the click so that dialogs, toasts and panel changes posted to the main looper
     * take effect before any assertion.
     */
    private fun click(id: Int) = activity.click(id).also { idle() }
    private fun panelShown() = activity.findViewById<View>(R.id.ll_text_layout).visibility == View.VISIBLE

    /** Types [text] into the latest dialog and presses [button]. */
    private fun answer(text: String, button: Int = R.id.dialog_ok) = ShadowDialog.getLatestDialog().apply {
        // Returns the dialog so callers can check whether the button closed it.
        findViewById<EditText>(R.id.dialogEditText).setText(text)
        findViewById<View>(button).performClick()
        idle()
    }

    private fun addText(text: String): TextSticker {
        click(R.id.iv_add_text)
        answer(text)
        // The new sticker is expected to become the current one as soon as ok is pressed.
        return tsv.currentSticker as TextSticker
    }

    /**
     * mappedBoundPoints holds x, y pairs, so corner g reads entries 2g and 2g+1; the tests use 0
     * as left top, 1 as right top with the delete icon, 2 as left bottom and 3 as right bottom
     * with the zoom icon.
     */
    private fun corner(s: TextSticker, gravity: Int) = s.mappedBoundPoints.let { PointF(it[2 * gravity], it[2 * gravity + 1]) }

    /** Down at [from] [gap] ms after the last touch, then move to and up at [to]. */
    private fun gesture(from: PointF, to: PointF = from, gap: Long = 500) {
        // The default 500 ms gap keeps a tap apart from the previous one; a 100 ms gap is used
        // where a double tap is wanted.
        time += gap
        touch(tsv, MotionEvent.ACTION_DOWN, from.x, from.y, time)
        // A tap sends no move; the up comes 50 ms after the down.
        if (to != from) touch(tsv, MotionEvent.ACTION_MOVE, to.x, to.y, time)
        time += 50
        touch(tsv, MotionEvent.ACTION_UP, to.x, to.y, time)
        idle()
    }

    /** The pixels the view draws without border and icons. */
    private fun ink(): IntArray {
        // Locking hides the border and icons while drawing and is undone right after, so later
        // touches still reach the icons.
        tsv.setLocked(true)
        val b = drawn(tsv)
        tsv.setLocked(false)
        // Pixels are stored row by row, so index i lies at column i % width and row i / width.
        return IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
    }

    private fun inkCentre(): PointF {
        var x = 0.0; var y = 0.0; var sum = 0.0
        ink().forEachIndexed { i, c ->
            val a = Color.alpha(c).toDouble()
            // Each pixel is weighted by its alpha at its centre, hence the 0.5; with no ink at
            // all, sum is 0 and both results are NaN.
            x += a * (i % tsv.width + 0.5); y += a * (i / tsv.width + 0.5); sum += a
        }
        return PointF((x / sum).toFloat(), (y / sum).toFloat())
    }

    /**
     * findViewHolderForAdapterPosition is null for a row that is not laid out, and the !! then
     * fails the test.
     */
    private fun clickRow(rv: Int, position: Int, id: Int) = activity.findViewById<RecyclerView>(rv)
        .findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()

    /**
     * A 1.5 px tolerance absorbs rounding from the transforms and the pixel grid.
     */
    private fun assertNear(expected: Float, actual: Float) = assertEquals(expected, actual, 1.5f)

    @Test
    fun addTextDialogAddsStickerAndRefusesEmptyText() {
        // Selecting tab 3 is expected to open the add-text dialog by itself.
        activity.findViewById<TabLayout>(R.id.tablayout_categories).getTabAt(3)!!.select()
        idle()
        // Empty text is refused: the dialog stays open and no sticker is added.
        assertTrue(answer("").isShowing)
        assertNull(tsv.currentSticker)
        assertFalse(answer("Graffiti").isShowing)
        val s = tsv.currentSticker as TextSticker
        assertEquals("Graffiti", s.text)
        assertEquals(listOf(s), activity.mTextStickerList)
        assertEquals("Double tap text to edit text", ShadowToast.getTextOfLatestToast())
        // The text is drawn in white by default, so more than 100 white pixels show that it was
        // drawn.
        assertTrue(ink().count { it == Color.WHITE } > 100)
        click(R.id.iv_add_text)
        // Cancel closes the dialog without adding, so the list keeps a single sticker.
        assertFalse(answer("more", R.id.dialog_cancel).isShowing)
        assertEquals(1, activity.mTextStickerList.size)
    }

    @Test
    fun fontAndColourRowsStyleCurrentStickerElseToast() {
        val s = addText("Font")
        val centre = s.mappedCenterPoint
        // A tap on the centre selects the sticker and shows the panel; a tap at (2, 2), away from
        // any sticker, clears the selection.
        gesture(centre)
        assertTrue(panelShown())
        gesture(PointF(2f, 2f))
        assertNull(tsv.currentSticker)
        val toasts = ShadowToast.shownToastCount()
        clickRow(R.id.rv_text_font, 0, R.id.item_tv_font)
        clickRow(R.id.rv_text_color, 9, R.id.item_iv_color)
        // With nothing selected, each row tap only toasts, so the count grows by exactly two.
        assertEquals(toasts + 2, ShadowToast.shownToastCount())
        assertEquals("please add text sticker", ShadowToast.getTextOfLatestToast())

        gesture(centre)
        val width = s.width
        clickRow(R.id.rv_text_font, 0, R.id.item_tv_font)
        // A changed width shows that font 0 was applied to the selected sticker; colour row 9 is
        // expected to be color_10_Red.
        assertNotEquals(width, s.width)
        val red = ContextCompat.getColor(activity, R.color.color_10_Red)
        assertFalse(ink().contains(red))
        clickRow(R.id.rv_text_color, 9, R.id.item_iv_color)
        assertTrue(ink().count { it == red } > 100)
        // a name with no font file, such as the default name, gets the system font
        val fonts = activity.mFontProvider
        assertSame(Typeface.DEFAULT, fonts.getTypeface(fonts.defaultFontName))
    }

    @Test
    fun seekBarsSetSizeShadowOpacityAndFollowTappedSticker() {
        val a = addText("Hi")
        val size = activity.findViewById<SeekBar>(R.id.sb_text_size)
        val shadow = activity.findViewById<SeekBar>(R.id.sb_text_shadow)
        activity.findViewById<SeekBar>(R.id.sb_text_opacity).progress = 120
        // At opacity 120 the most opaque drawn pixel must have an alpha of exactly 100.
        assertEquals(100, ink().maxOf { Color.alpha(it) })
        size.progress = 150
        shadow.progress = 40
        assertEquals(150f, a.textsize)
        // Size progress maps one to one onto text size, while shadow progress 40 is expected to
        // give shadowValue 5.
        assertEquals(5, a.shadowValue)

        val b = addText("b")
        size.progress = 60
        // Tapping just inside a's left edge at its centre height selects a again; the bars must
        // then show a's 150 and 40, while b keeps the 60 it was given while current.
        gesture(PointF(a.mappedBoundPoints[0] + 4, a.mappedCenterPoint.y))
        assertSame(a, tsv.currentSticker)
        assertEquals(150, size.progress)
        assertEquals(40, shadow.progress)
        assertEquals(60f, b.textsize)
    }

    @Test
    fun boldItalicUnderlineToggleCurrentStickerElseToast() {
        val buttons = listOf(R.id.iv_bold_text, R.id.iv_italic_text, R.id.iv_underline_text)
        val toasts = ShadowToast.shownToastCount()
        buttons.forEach { click(it) }
        // Without a sticker, each of the three buttons toasts once.
        assertEquals(toasts + 3, ShadowToast.shownToastCount())
        assertEquals("please add text sticker", ShadowToast.getTextOfLatestToast())

        addText("Style")
        val plain = ink()
        for (id in buttons) {
            click(id)
            // The first click must change the drawing and the second must restore it pixel for
            // pixel, so each button toggles.
            assertFalse(plain.contentEquals(ink()))
            click(id)
            assertTrue(plain.contentEquals(ink()))
        }
    }

    @Test
    fun tapOpensPanelDoubleTapEditsText() {
        val s = addText("Old")
        val centre = s.mappedCenterPoint
        val added = ShadowDialog.getLatestDialog()
        gesture(centre)
        assertTrue(panelShown())
        // 500 ms after the previous tap is too late for a double tap, so no dialog opens; 100 ms
        // is close enough and opens the edit dialog filled with the current text.
        gesture(centre, gap = 500)
        assertSame(added, ShadowDialog.getLatestDialog())
        gesture(centre, gap = 100)
        val edit = ShadowDialog.getLatestDialog()
        assertTrue(edit.isShowing)
        assertEquals("Old", edit.findViewById<EditText>(R.id.dialogEditText).text.toString())
        // Cancel keeps the old text; the second round, a tap then a double tap followed by ok,
        // replaces it.
        assertFalse(answer("New", R.id.dialog_cancel).isShowing)
        assertEquals("Old", s.text)

        gesture(centre)
        gesture(centre, gap = 100)
        assertFalse(answer("New").isShowing)
        assertEquals("New", s.text)
    }

    @Test
    fun deleteIconRemovesCurrentStickerFromViewAndList() {
        val a = addText("A")
        val b = addText("B")
        // Tapping the delete icon at corner 1 removes b from both the view and the list and leaves
        // nothing selected, while a can still be selected.
        gesture(corner(b, 1))
        assertNull(tsv.currentSticker)
        assertEquals(listOf(a), activity.mTextStickerList)
        gesture(a.mappedCenterPoint)
        assertSame(a, tsv.currentSticker)
    }

    @Test
    fun flipZoomAndDragByTouch() {
        val s = addText("L")
        val c = s.mappedCenterPoint
        // flip icons (left top: horizontal, left bottom: vertical) mirror the ink about the centre
        val ink = inkCentre()
        // The ink centre must lie more than 3 px off the sticker centre on both axes, or mirroring
        // about the centre would not move it.
        assertTrue(Math.abs(ink.x - c.x) > 3 && Math.abs(ink.y - c.y) > 3)
        // The horizontal flip mirrors x and keeps y: with a centre x of 200 and an ink x of 190,
        // the ink moves to 210; the vertical flip at corner 2 then mirrors y as well.
        gesture(corner(s, 0))
        assertNear(2 * c.x - ink.x, inkCentre().x)
        assertNear(ink.y, inkCentre().y)
        gesture(corner(s, 2))
        assertNear(2 * c.x - ink.x, inkCentre().x)
        assertNear(2 * c.y - ink.y, inkCentre().y)

        // zoom icon: twice as far from the centre doubles the size, a quarter turn around it turns it
        val r = corner(s, 3)
        // The target is the corner reflected through itself away from the centre, doubling its
        // distance: with c at (200, 300) and r at (250, 320), the drag ends at (300, 340).
        gesture(r, PointF(2 * r.x - c.x, 2 * r.y - c.y))
        assertNear(2f * s.width, corner(s, 1).x - corner(s, 0).x)
        assertNear(0f, corner(s, 1).y - corner(s, 0).y)
        val r2 = corner(s, 3)
        // Turns r2 - c a quarter turn, (dx, dy) to (-dy, dx), for example (100, 40) to (-40, 100);
        // the top edge then runs vertically, still at double width.
        gesture(r2, PointF(c.x - (r2.y - c.y), c.y + (r2.x - c.x)))
        assertNear(0f, corner(s, 1).x - corner(s, 0).x)
        assertNear(2f * s.width, corner(s, 1).y - corner(s, 0).y)

        // drag moves it and opens the panel; its centre is kept inside the view
        val moved = PointF(c.x + 40, c.y + 30)
        gesture(c, moved)
        assertNear(moved.x, s.mappedCenterPoint.x)
        assertNear(moved.y, s.mappedCenterPoint.y)
        assertTrue(panelShown())
        // A drag far outside, to (-500, 5000), must clamp the centre to x 0 and y equal to the
        // view height.
        gesture(moved, PointF(-500f, 5000f))
        assertNear(0f, s.mappedCenterPoint.x)
        assertNear(tsv.height.toFloat(), s.mappedCenterPoint.y)
    }
}
