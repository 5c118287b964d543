/*
 * Exercises FinalActivity, the last step. On start it turns the internal text_myImage picture into
 * a watermarked JPEG, saved to an external folder named after the app, and it offers sharing,
 * rating and a grid of more apps. startFinal recreates the input and, by default, grants the
 * storage permission before setup; saved() lists the .jpg files found in that folder. The tests
 * follow the permission flow through rationale, settings and a later grant, the rating dialog that
 * appears once, share buttons that need their app installed, and the toasts shown offline.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.FacebookSdk
import com.telrania.graffitibackgrounds.smoke.nameart.maker.dialogs.RatingDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FinalActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * listFiles returns null while the folder does not exist, and orEmpty turns that into an empty
     * list.
     */
    private fun saved() = File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name))
        .listFiles().orEmpty().filter { it.name.endsWith(".jpg") }

    /** FinalActivity as Edit2Activity leaves things: text_myImage (solid blue, 400x300) in internal storage. */
    private fun startFinal(granted: Boolean = true): FinalActivity {
        app.saveFile(app.getString(R.string.text_myImage), solid(400, 300, Color.BLUE))
        if (granted) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        return Robolectric.buildActivity(FinalActivity::class.java).setup().get()
    }

    /**
     * Registers a minimal package so package-manager lookups find pkg as installed.
     */
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(
        PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })

    /**
     * The sum of the absolute red, green and blue differences, from 0 to 765; pure blue against
     * black gives 255.
     */
    private fun diff(a: Int, b: Int) =
        abs(Color.red(a) - Color.red(b)) + abs(Color.green(a) - Color.green(b)) + abs(Color.blue(a) - Color.blue(b))

    /**
     * Returns the intent the click started, or null when it started nothing.
     */
    private fun click(activity: FinalActivity, id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun savesWatermarkedJpegAndFillsMoreApps() {
        val activity = startFinal()
        val jpeg = BitmapFactory.decodeFile(saved().single().path)
        assertEquals(listOf(400, 300), listOf(jpeg.width, jpeg.height))
        // The mark is expected scaled to 200x50 in the bottom-right corner of the 400x300 JPEG, at
        // x 200 to 399 and y 250 to 299, drawn over blue.
        val mark = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(app.resources, R.drawable.image_watermark), 200, 50, false)
        val expected = solid(200, 50, Color.BLUE)
        Canvas(expected).drawBitmap(mark, 0f, 0f, null)
        var diff = 0
        for (x in 0 until 200) for (y in 0 until 50) diff += diff(expected.getPixel(x, y), jpeg.getPixel(200 + x, 250 + y))
        // JPEG blurs the mark's thin strokes a little; without the mark the sum would be about 51 per pixel.
        assertTrue("watermark differs by $diff", diff < 200 * 50 * 20)
        // Away from the mark, the picture stays blue within a difference of 6.
        assertTrue(diff(Color.BLUE, jpeg.getPixel(100, 100)) < 6)
        val rv = activity.findViewById<RecyclerView>(R.id.rv_banner_final)
        idleUntil("the more-apps grid") { rv.childCount > 0 }
        assertEquals(4, (rv.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Spray Paint", "Neon Letters", "Street Walls", "Chalk Board"), rv.rowTexts(R.id.apptext))
    }

    @Test
    fun withoutStoragePermissionSavesAfterTheGrant() {
        // Without the grant nothing is saved and the permission request starts. A denial with a
        // rationale starts nothing; a denial without a rationale opens this app's settings page.
        // Sharing before any file exists only toasts, and the final grant saves exactly one file.
        val activity = startFinal(granted = false)
        assertTrue(saved().isEmpty())
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).nextStartedActivity.action)
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions)
        val pm = shadowOf(app.packageManager)
        pm.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(activity).nextStartedActivity)
        pm.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        assertTrue(saved().isEmpty())
        // nothing saved, nothing to share
        assertNull(click(activity, R.id.ll_Share_final))
        assertEquals("Unknown Error Please try Again", ShadowToast.getTextOfLatestToast())
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(1, saved().size)
    }

    @Test
    fun ratingDialogOnFirstOpenOnly() {
        // The dialog appears on the first start. Rate opens the store entry for the app's own
        // package and closes the dialog, and a second start shows no new dialog.
        startFinal()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is RatingDialog && dialog.isShowing)
        dialog.findViewById<View>(R.id.bt_rate).performClick()
        assertEquals("market://details?id=" + app.packageName, shadowOf(app).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
        startFinal()
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun shareSendsTheSavedFileAndAppButtonsNeedTheirApp() {
        val activity = startFinal()
        // The chooser wraps a send intent whose stream is a content Uri from the app's ".provider"
        // authority, and that Uri serves exactly the saved file's bytes.
        val chooser = click(activity, R.id.ll_Share_final)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(app.packageName + ".provider", uri.authority)
        assertArrayEquals(saved().single().readBytes(), app.contentResolver.openInputStream(uri)!!.use { it.readBytes() })
        // Both buttons start nothing until their app is installed; Facebook also needs a share
        // activity that accepts image/jpeg.
        assertNull(click(activity, R.id.ll_fb_final))
        assertNull(click(activity, R.id.ll_insta_final))
        install("com.instagram.android")
        val insta = click(activity, R.id.ll_insta_final)!!
        assertEquals(listOf(Intent.ACTION_SEND, "com.instagram.android", uri), listOf(insta.action, insta.`package`, insta.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)))
        install("com.facebook.katana")
        val share = ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(share)
        shadowOf(app.packageManager).addIntentFilterForActivity(share,
            IntentFilter(Intent.ACTION_SEND, "image/jpeg").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        assertTrue(FacebookSdk.isInitialized())
        val fb = click(activity, R.id.ll_fb_final)!!
        assertEquals(listOf(Intent.ACTION_SEND, "com.facebook.katana", uri), listOf(fb.action, fb.`package`, fb.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)))
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps", click(activity, R.id.ll_playStore)!!.dataString)
    }

    @Test
    fun offlineButtonsToast() {
        // Offline, the start itself shows the enable_internet toast, and each button then shows
        // its own toast text and starts nothing.
        offline()
        install("com.facebook.katana")
        install("com.instagram.android")
        val activity = startFinal()
        assertEquals(app.getString(R.string.enable_internet), ShadowToast.getTextOfLatestToast())
        for (id in listOf(R.id.ll_fb_final, R.id.ll_insta_final)) {
            assertNull(click(activity, id))
            assertEquals("Please enable Internet", ShadowToast.getTextOfLatestToast())
        }
        assertNull(click(activity, R.id.ll_playStore))
        assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast())
    }
}
