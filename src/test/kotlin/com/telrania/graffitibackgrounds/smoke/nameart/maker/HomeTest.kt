/*
 * Drives MainActivity's home screen under Robolectric with native graphics, checking the more-apps
 * grid, the rotating promo button and both exit paths on back. Each test builds a fresh activity
 * through startHome, which waits for the grid because its rows arrive asynchronously on the main
 * looper. An opened app is checked through the intent Robolectric records as the next started
 * activity: its data must be the store prefix followed by a package name. The offline test cuts
 * the network before the activity starts.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.app.AlertDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Prefix of every store page the tests expect an app tap to open; the package name is appended
 * directly, with no separator.
 */
private const val STORE = "https://play.google.com/store/apps/details?id="

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTest {

    /**
     * Expected row titles in display order; both the home grid and the exit dialog must show
     * exactly these four.
     */
    private val grid = listOf("Spray Paint", "Neon Letters", "Street Walls", "Chalk Board")

    /**
     * Returns the activity after create, start and resume, together with its grid, and fails if no
     * row shows within idleUntil's default timeout.
     */
    private fun startHome(): Pair<MainActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv_banner_main)
        idleUntil("the more-apps grid") { rv.childCount > 0 }
        return activity to rv
    }

    @Test
    fun moreAppsGridLeavesOutOwnPackageAndOpensTheTappedApp() {
        val (activity, rv) = startHome()
        assertEquals(4, (rv.layoutManager as GridLayoutManager).spanCount)
        assertEquals(grid, rv.rowTexts(R.id.apptext))
        // Child 1 is the second row, "Neon Letters", so the opened page must name the matching
        // package.
        rv.getChildAt(1).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(STORE + "com.example.neonletters", open.dataString)
    }

    @Test
    fun promoButtonRotatesIconsAndOpensTheShownApp() {
        val (activity, _) = startHome()
        val button = activity.findViewById<ImageView>(R.id.btn_promo)
        // Reference icons are decoded from the seed images on disk, relative to the test's working
        // directory; shown compares the button's current bitmap pixel for pixel and gives the
        // matching index 0 to 2, or -1 while none matches.
        val icons = (1..3).map { BitmapFactory.decodeFile("backend/seed/app_$it.png") }
        val shown = { icons.indexOfFirst { (button.drawable as? BitmapDrawable)?.bitmap?.sameAs(it) == true } }
        val apps = listOf("spraypaint", "neonletters", "streetwalls")
        // Advancing the clock 3 seconds lets the rotation timer fire before waiting for the first
        // icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        idleUntil("a promo icon") { shown() >= 0 }
        // Two rounds, for example: with icon 0 shown, a click must open spraypaint, and 3 seconds
        // later icon 1 must show; the next round opens neonletters and expects icon 2. The modulo
        // wraps index 2 back to 0.
        repeat(2) {
            val n = shown()
            button.performClick()
            assertEquals(STORE + "com.example." + apps[n], shadowOf(activity).nextStartedActivity.dataString)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            idleUntil("the next promo icon") { shown() == (n + 1) % 3 }
        }
    }

    @Test
    fun backWithAppsShowsTheCustomExitDialog() {
        val (activity, _) = startHome()
        // With apps loaded, back shows the app's own dialog, which ShadowDialog records as the
        // latest.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val rv = dialog.findViewById<RecyclerView>(R.id.rv_exit)
        // Lets the dialog's list lay out its rows before they are read.
        idle()
        assertEquals(3, (rv.layoutManager as GridLayoutManager).spanCount)
        assertEquals(grid, rv.rowTexts(R.id.tv_exit))
        dialog.findViewById<TextView>(R.id.bt_cancel).performClick()
        assertFalse(dialog.isShowing)
        // Cancel only dismisses the dialog. The same dialog object is reused afterwards, so the
        // second back must show that dialog again for ok to finish the activity.
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        dialog.findViewById<TextView>(R.id.bt_ok).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offlinePromoToastsAndBackAsksYesNo() {
        // Must run before startHome so the activity has no active network from its first check.
        offline()
        val (activity, _) = startHome()
        activity.findViewById<ImageView>(R.id.btn_promo).performClick()
        assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast())
        // Offline, the promo tap only toasts and starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.onBackPressed()
        // Offline, back shows a plain yes/no AlertDialog instead of the custom dialog.
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Do you really want to exit?", shadowOf(alert).message)
        // The negative button closes the alert and keeps the activity running; the positive
        // button, on the alert shown by the next back, finishes it.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(alert.isShowing)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
