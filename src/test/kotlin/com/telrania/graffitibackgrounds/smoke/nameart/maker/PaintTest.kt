/*
 * Covers the sticker paint screen. EditActivity hands a sticker's bitmap to StickerPaintActivity
 * through the "paintImage" file in the files directory; the paint screen draws strokes over it and
 * saves the result to the same file, and EditActivity replaces the sticker's bitmap when the
 * result arrives. The second test seeds that file directly. It checks the hair colour list, single
 * and multi colour modes, and undo and redo by sampling the paint view's centre pixel after each
 * step.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telrania.graffitibackgrounds.smoke.nameart.maker.view.CircleImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaintTest {

    /** A stroke across the middle of the view, left to right. */
    private fun stroke(view: View) {
        // The move and the up share one point, so the path is a single horizontal segment; all
        // three events use time 0.
        touch(view, MotionEvent.ACTION_DOWN, view.width / 4f, view.height / 2f)
        touch(view, MotionEvent.ACTION_MOVE, view.width * 3 / 4f, view.height / 2f)
        touch(view, MotionEvent.ACTION_UP, view.width * 3 / 4f, view.height / 2f)
    }

    @Test
    fun stickerBarPaintPaintsTheStickerAndHandsItBack() {
        val activity = editorWithSticker(solid(150, 90, Color.WHITE))
        val sticker = stickers(activity).single()
        activity.click(R.id.ll_sticker_paint)
        val request = shadowOf(activity).nextStartedActivityForResult
        // Request code 109 is expected, and the saved file must match the sticker's current bitmap
        // pixel for pixel.
        assertStarted(request, StickerPaintActivity::class.java, 109)
        assertTrue(activity.loadFile("paintImage").sameAs(sticker.bitmap))

        // The paint screen is started with the exact intent EditActivity asked for, as the system
        // would start it.
        val paint = Robolectric.buildActivity(StickerPaintActivity::class.java, request.intent).setup().get()
        stroke(paint.findViewById(R.id.sticker_paint_view))
        paint.click(R.id.ll_done)
        // Done must both finish the screen and set RESULT_OK.
        assertTrue(paint.isFinishing && shadowOf(paint).resultCode == Activity.RESULT_OK)
        val painted = paint.loadFile("paintImage")
        // The sticker keeps its size; only the stroke across its middle changed.
        assertEquals(100, painted.width)
        assertEquals(60, painted.height)
        // (50, 30) is the centre of the 100 by 60 image, on the stroke; (50, 5) lies near the top
        // edge, off it.
        assertNotEquals(Color.WHITE, painted.getPixel(50, 30))
        assertEquals(Color.WHITE, painted.getPixel(50, 5))

        // The result carries no data, so the sticker's new bitmap can only come from the file.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertTrue(sticker.bitmap.sameAs(painted))
    }

    @Test
    fun hairColoursModesUndoAndRedo() {
        // Seeds the file the paint screen reads at start, so it can open without EditActivity.
        app().saveFile("paintImage", solid(100, 60, Color.WHITE))
        val paint = Robolectric.buildActivity(StickerPaintActivity::class.java).setup().get()
        val colours = paint.findViewById<RecyclerView>(R.id.rv_hair_colors)
        assertEquals(20, colours.adapter!!.itemCount)
        fun name(i: Int) = colours.getChildAt(i).findViewById<TextView>(R.id.text_name)
        assertEquals("Brown", name(0).text)
        assertTrue(colours.getChildAt(0).findViewById<View>(R.id.civ_hair_color) is CircleImageView)
        val pink = ContextCompat.getColor(paint, R.color.colorPrimary)
        // The selected row's name is drawn in the primary colour; row 0 starts selected.
        assertEquals(pink, name(0).currentTextColor)

        val view = paint.findViewById<View>(R.id.sticker_paint_view)
        fun middle() = drawn(view).getPixel(view.width / 2, view.height / 2)
        stroke(view)
        val brown = middle()
        assertNotEquals(Color.WHITE, brown)

        colours.getChildAt(2).performClick()
        // Advancing 100 ms lets the list rebind, so the selection colour moves from row 0 to row
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals("Mocha", name(2).text)
        assertEquals(pink, name(2).currentTextColor)
        assertEquals(Color.WHITE, name(0).currentTextColor)
        // Single colour mode shows every stroke in the brush colour; multi colour mode keeps each stroke's own.
        val mocha = middle()
        assertNotEquals(brown, mocha)
        // The same stroke is sampled each time, so the pixel changes only through the mode and not
        // through new drawing.
        paint.click(R.id.ll_multi_mode)
        assertEquals(brown, middle())
        paint.click(R.id.ll_single_mode)
        assertEquals(mocha, middle())

        // Undo removes the only stroke and leaves the seeded white; redo restores it in the
        // current single-colour mocha.
        paint.click(R.id.ll_undo)
        assertEquals(Color.WHITE, middle())
        paint.click(R.id.ll_redo)
        assertEquals(mocha, middle())
    }
}
