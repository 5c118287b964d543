/*
 * Shared helpers for the Robolectric tests: looper control, network and file setup, synthetic
 * touches, and reading back what views draw or list. Files are read and written in the
 * application's files directory, where the paint screens exchange bitmaps.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Runs the main looper (backend replies arrive there from Parse's and Volley's threads) until [done] holds. */
fun idleUntil(what: String, seconds: Long = 20, done: () -> Boolean) {
    // Wall-clock deadline: with the default 20 seconds, the loop fails with the given description
    // once done still does not hold after 20 seconds of real time.
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        // Each round advances the looper clock 10 ms so posted and delayed tasks run, then sleeps
        // 20 ms of real time so background threads can post their replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(20)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()
fun app(): Context = RuntimeEnvironment.getApplication()
fun offline() = shadowOf(app().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
fun solid(w: Int, h: Int, color: Int): Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
fun Context.saveFile(name: String, bitmap: Bitmap) = File(filesDir, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
fun Context.loadFile(name: String): Bitmap = BitmapFactory.decodeFile(File(filesDir, name).path)
/**
 * Down time and event time are the same value, so callers pass increasing times to keep gestures
 * apart.
 */
fun touch(view: View, action: Int, x: Float, y: Float, time: Long = 0) = view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
/**
 * Renders the view into a bitmap of its own size; a view that has not been laid out has zero
 * width, and createBitmap throws.
 */
fun drawn(view: View): Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
fun Activity.click(id: Int) = findViewById<View>(id).performClick()

/** Texts of the rows a RecyclerView shows, by the text view id of its row layout. */
fun RecyclerView.rowTexts(textId: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(textId).text.toString() }
