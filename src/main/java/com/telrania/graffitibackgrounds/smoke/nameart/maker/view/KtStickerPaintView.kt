package com.telrania.graffitibackgrounds.smoke.nameart.maker.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.telrania.graffitibackgrounds.smoke.nameart.maker.R

/**
 * Shows a sticker bitmap at its size (fitted to the view when larger) and paints brush strokes
 * over its opaque pixels by touch. In single colour mode every stroke shows the current brush
 * colour; in multi colour mode each stroke keeps the colour it was drawn with. While visible, a
 * brush circle marks the last touch. Undo moves the last stroke to the redo list, a new stroke
 * clears that list.
 */
class KtStickerPaintView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private class Stroke(val path: Path, val color: Int)

    private val mStrokes = ArrayList<Stroke>()
    private val mUndoneStrokes = ArrayList<Stroke>()
    private val mFitMatrix = Matrix()
    private val mBitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val mBrushPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = BRUSH_SIZE * resources.displayMetrics.density
        // Paint lands only where the sticker is drawn.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    private val mCirclePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.density
        color = Color.WHITE
    }

    private var mBitmap: Bitmap? = null
    // The colour list starts with brown highlighted.
    private var mBrushColor = ContextCompat.getColor(context, R.color.colorBrown)
    private var mMultiColorMode = false
    private var mBrushVisible = true
    private var mTouched = false
    private var mBrushX = 0f
    private var mBrushY = 0f

    fun setBitmap(bitmap: Bitmap?) {
        mBitmap = bitmap
        requestLayout()
        invalidate()
    }

    fun setBrushColor(color: Int) {
        mBrushColor = color
        invalidate()
    }

    fun setMultiColorMode(multiColorMode: Boolean) {
        mMultiColorMode = multiColorMode
        invalidate()
    }

    fun setBrushVisibility(visible: Boolean) {
        mBrushVisible = visible
        invalidate()
    }

    fun onUndoClick() {
        if (mStrokes.isNotEmpty()) {
            mUndoneStrokes.add(mStrokes.removeAt(mStrokes.size - 1))
            invalidate()
        }
    }

    fun onRedoClick() {
        if (mUndoneStrokes.isNotEmpty()) {
            mStrokes.add(mUndoneStrokes.removeAt(mUndoneStrokes.size - 1))
            invalidate()
        }
    }

    // The view takes the sticker's size (smaller only if it does not fit), so the view saved on
    // done is the painted sticker itself.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val bitmap = mBitmap ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val scale = minOf(1f, MeasureSpec.getSize(widthMeasureSpec).toFloat() / bitmap.width,
            MeasureSpec.getSize(heightMeasureSpec).toFloat() / bitmap.height)
        setMeasuredDimension((bitmap.width * scale).toInt(), (bitmap.height * scale).toInt())
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = mBitmap ?: return
        val scale = Math.min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        mFitMatrix.setScale(scale, scale)
        mFitMatrix.postTranslate((width - bitmap.width * scale) / 2, (height - bitmap.height * scale) / 2)

        val layer = canvas.saveLayer(null, null)
        canvas.drawBitmap(bitmap, mFitMatrix, mBitmapPaint)
        for (stroke in mStrokes) {
            mBrushPaint.color = if (mMultiColorMode) stroke.color else mBrushColor
            mBrushPaint.alpha = BRUSH_ALPHA
            canvas.drawPath(stroke.path, mBrushPaint)
        }
        canvas.restoreToCount(layer)

        if (mBrushVisible && mTouched) {
            canvas.drawCircle(mBrushX, mBrushY, mBrushPaint.strokeWidth / 2, mCirclePaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        mTouched = true
        mBrushX = event.x
        mBrushY = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The line to the same point draws a dot for a tap.
                val path = Path()
                path.moveTo(event.x, event.y)
                path.lineTo(event.x, event.y)
                mStrokes.add(Stroke(path, mBrushColor))
                mUndoneStrokes.clear()
            }
            MotionEvent.ACTION_MOVE -> mStrokes.lastOrNull()?.path?.lineTo(event.x, event.y)
        }
        invalidate()
        return true
    }

    companion object {
        private const val BRUSH_SIZE = 20
        private const val BRUSH_ALPHA = 160
    }
}
