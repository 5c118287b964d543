/*
 * Runs MainActivity under Robolectric on a 480 by 800 dp mdpi screen. It waits until the banner
 * grid has children and then two more seconds pass. It then prints every shown text and writes the
 * decor view's drawing to target/screenshots/main.png.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The start command (`./app.sh start`): the launcher's MainActivity, run until the backend's data is on screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
class AppLauncher {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.rv_banner_main)
        idleUntil("the more-apps grid") { grid.childCount > 0 }
        val root = activity.window.decorView
        val iconsDue = System.currentTimeMillis() + 2000
        // This wait ends only on the clock, two seconds after the grid filled.
        idleUntil("the icons") { System.currentTimeMillis() > iconsDue }
        printTexts(root)
        println("screen: ${root.width}x${root.height}")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // A bitmap the size of the decor view captures the whole window at one pixel per pixel.
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/main.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen written to ${out.absolutePath}")
    }

    /**
     * Walks the tree depth first; isShown drops texts in hidden subtrees, but groups are still
     * descended.
     */
    private fun printTexts(view: View) {
        if (view is TextView && view.isShown) println("text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
