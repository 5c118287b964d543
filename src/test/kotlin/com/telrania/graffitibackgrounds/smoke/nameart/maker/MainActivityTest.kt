/*
 * Starts MainActivity through its full lifecycle and checks that the promo button exists, the
 * splash image is visible and the start button launches EditActivity.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsKeepsSplashAndStartButtonOpensEditor() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<ImageView>(R.id.btn_promo))
        // the ad service never fills, so the splash image stays in the native ad container
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.img_splash_main).visibility)
        activity.findViewById<ImageView>(R.id.btn_start).performClick()
        val next = shadowOf(activity).nextStartedActivity
        // The intent must name EditActivity's class explicitly; component is null for an implicit
        // intent, and then the !! fails the test.
        assertEquals(EditActivity::class.java.name, next.component!!.className)
    }
}
