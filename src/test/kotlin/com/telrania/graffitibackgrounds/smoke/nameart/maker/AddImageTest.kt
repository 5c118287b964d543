/*
 * Robolectric tests for adding an image to the editor. A gallery pick or camera shot is resized
 * and saved under the cropImage name, then passed to FreeCropActivity (request 101). From there it
 * may go to EraseCropActivity, and it ends as a NewStickerView in the fl_sticker frame. The
 * top-level helpers build the editor, drive the tab 4 dialog and feed activity results back
 * through Robolectric shadows. Activities hand images over through the cropImage file, so each
 * step is checked by reading or replacing that file between requests.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.content.FileProvider
import com.google.android.material.tabs.TabLayout
import com.telrania.graffitibackgrounds.smoke.nameart.maker.view.NewStickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File

/**
 * Returns the children of fl_sticker in index order, cast to NewStickerView; a child of any other
 * type makes the cast throw.
 */
fun stickers(activity: Activity) = activity.findViewById<FrameLayout>(R.id.fl_sticker).let { fl -> (0 until fl.childCount).map { fl.getChildAt(it) as NewStickerView } }

/**
 * Checks both the target class and the request code, since the results below are routed by code:
 * 101 for crop, and 99 or 10 for erase.
 */
fun assertStarted(request: IntentForResult, activity: Class<*>, requestCode: Int) {
    assertEquals(activity.name, request.intent.component!!.className)
    assertEquals(requestCode, request.requestCode)
}

/**
 * setup() runs create, start and resume, and the read-storage grant comes after it, so the grant
 * only affects checks made after setup.
 */
fun editor(): EditActivity = Robolectric.buildActivity(EditActivity::class.java).setup().get()
    .also { shadowOf(it.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE) }

/** Tab 4's dialog, then one of its two choices. */
fun chooseFromDialog(activity: EditActivity, choice: Int) {
    // Selecting tab 4 is expected to show the dialog that holds the choice ids; getLatestDialog
    // takes whichever dialog was shown last.
    activity.findViewById<TabLayout>(R.id.tablayout_categories).getTabAt(4)!!.select()
    ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
}

/** Picks a gallery file (a content uri, as the system picker returns it); returns the next request started. */
fun pick(activity: EditActivity, name: String, write: (File) -> Unit) = shadowOf(activity).run {
    chooseFromDialog(activity, R.id.iv_dlg_gallery)
    // The gallery choice must start an ACTION_GET_CONTENT request before anything else; the file's
    // content uri is then fed back as its result.
    val picker = nextStartedActivityForResult
    assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
    // write fills the file before its uri is made, so the editor reads exactly the content the
    // test gave it.
    val file = File(activity.getExternalFilesDir(null), name).also(write)
    val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", file)
    receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    // The request the editor starts after receiving the uri, or null when it starts none, as with
    // the text file below.
    nextStartedActivityForResult
}

/**
 * PNG at quality 100 is lossless, so pixel colours survive the round trip exactly.
 */
fun pickPng(activity: EditActivity, bitmap: Bitmap) = pick(activity, "photo.png") { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }

/** The editor with a picked image added as a sticker (as FreeCropActivity leaves it uncut). */
fun editorWithSticker(sticker: Bitmap) = editor().also { shadowOf(it).receiveResult(pickPng(it, sticker).intent, Activity.RESULT_OK, null) }

/**
 * NATIVE graphics mode makes bitmaps, canvases and pixel reads do real drawing, which the colour
 * and alpha assertions depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AddImageTest {

    @Test
    fun pickedOrShotImageIsResizedCutOutAndAddedAsSticker() {
        val activity = editor()
        val shadow = shadowOf(activity)
        // 3000 pixels is wider than the screen, so the resize step has to run.
        val crop = pickPng(activity, solid(3000, 600, Color.RED))
        assertStarted(crop, FreeCropActivity::class.java, 101)
        // ResizeImage halves the photo until it fits the screen.
        val resized = activity.loadFile("cropImage")
        val screen = activity.resources.displayMetrics.widthPixels
        // Repeated halving puts the width in (screen/2, screen]; with a 480 pixel screen, 3000
        // becomes 1500, then 750, then 375.
        assertTrue(resized.width <= screen && resized.width * 2 > screen)
        // The height shares the same divisor: width 375 means 3000/375 = 8, so the height is 600/8
        // = 75.
        assertEquals(600 / (3000 / resized.width), resized.height)
        // Replaces the saved image before the crop result arrives, so the sticker must come from
        // the file and not from the picked bitmap.
        activity.saveFile("cropImage", solid(90, 60, Color.BLUE))
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, null)
        val sticker = stickers(activity).single().bitmap
        // 60 is the width the editor gives the 90 by 60 file; (30, 20) lies inside it and must be
        // blue.
        assertEquals(60, sticker.width)
        assertEquals(Color.BLUE, sticker.getPixel(30, 20))

        // The camera flow then runs on the same editor, which already holds one sticker.
        shootPhoto(activity)
    }

    /** Camera: the permission is asked first, then the photo goes to a FileProvider uri; the editor [shot] returns gets it. */
    private fun shootPhoto(activity: EditActivity, shot: () -> EditActivity = { activity }) {
        val shadow = shadowOf(activity)
        // Registers a camera activity so that ACTION_IMAGE_CAPTURE resolves in the package
        // manager.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        chooseFromDialog(activity, R.id.iv_dlg_camera)
        // The editor asks for permissions before any camera request, and Robolectric records that
        // runtime request as a started activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.nextStartedActivityForResult.intent.action)
        val asked = shadow.lastRequestedPermission.requestedPermissions
        assertTrue(asked.contains(Manifest.permission.CAMERA))
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric does not answer the request itself, so code 1 and two granted results (0 is
        // PERMISSION_GRANTED) are delivered by hand, assuming two permissions were asked.
        activity.onRequestPermissionsResult(1, asked, intArrayOf(0, 0))
        val camera = shadow.nextStartedActivityForResult
        // The camera request uses code 1, not the crop code 101.
        assertEquals(1, camera.requestCode)
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("${activity.packageName}.provider", output.authority)
        // A 200 by 100 green JPEG is written to the output uri, where a camera app would put its
        // photo.
        activity.contentResolver.openOutputStream(output)!!.use { solid(200, 100, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // shot() may return a recreated editor, which must still know the output uri in order to
        // read the photo.
        val receiver = shot()
        shadowOf(receiver).receiveResult(camera.intent, Activity.RESULT_OK, null)
        assertStarted(shadowOf(receiver).nextStartedActivityForResult, FreeCropActivity::class.java, 101)
        // A 200 pixel photo keeps its width because it needs no halving.
        assertEquals(200, receiver.loadFile("cropImage").width)
    }

    @Test
    fun cameraPhotoReachesTheEditorMadeAnewMeanwhile() {
        // the system may end the app while the camera app is open; the editor comes back from its saved state
        val controller = Robolectric.buildActivity(EditActivity::class.java).setup()
        // recreate() runs the save and restore of state, so the camera result reaches a new
        // instance rather than the one that started the camera.
        shootPhoto(controller.get()) { controller.recreate().get() }
    }

    @Test
    fun unsupportedOrCancelledPickIsRefused() {
        val activity = editor()
        // A text file is refused: no crop request follows, and a toast states the supported-image
        // rule.
        assertNull(pick(activity, "notes.txt") { it.writeText("no image") })
        assertEquals("Please Select Only Supported Images", getTextOfLatestToast())
        chooseFromDialog(activity, R.id.iv_dlg_gallery)
        // A cancelled gallery result shows a different toast and leaves the editor open with no
        // sticker.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals("please select Image again", getTextOfLatestToast())
        assertTrue(!activity.isFinishing && stickers(activity).isEmpty())
    }

    @Test
    fun pathDrawnOnFreeCropIsCutOutAndErased() {
        // FreeCropActivity loads this 100 by 100 red image when it starts.
        app().saveFile("cropImage", solid(100, 100, Color.RED))
        val crop = Robolectric.buildActivity(FreeCropActivity::class.java).setup().get()
        // Crop with no path drawn only toasts, and no erase request starts.
        crop.click(R.id.ll_crop)
        assertEquals("Please Crop the Image...", getTextOfLatestToast())
        assertNull(shadowOf(crop).nextStartedActivityForResult)

        // A triangle around the centre: the cut-out keeps its upper-left half.
        val fcv = crop.findViewById<View>(R.id.fcv)
        // Touches are in view coordinates; FreeCropView maps them back into bitmap space through
        // the inverse of its fit matrix.
        val cx = fcv.width / 2f
        val cy = fcv.height / 2f
        touch(fcv, MotionEvent.ACTION_DOWN, cx - 40, cy - 40)
        // The first touch reports onImageTouch while the instruction is visible, and after that
        // the instruction is GONE.
        assertEquals(View.GONE, crop.findViewById<View>(R.id.image_instruction).visibility)
        touch(fcv, MotionEvent.ACTION_MOVE, cx + 40, cy - 40)
        touch(fcv, MotionEvent.ACTION_MOVE, cx - 40, cy + 40)
        // ACTION_UP closes the path back to its start, which draws the triangle's third side along
        // the diagonal.
        touch(fcv, MotionEvent.ACTION_UP, cx - 40, cy + 40)
        crop.click(R.id.ll_crop)
        val erase = shadowOf(crop).nextStartedActivityForResult
        assertStarted(erase, EraseCropActivity::class.java, 10)
        // The saved cut-out is trimmed to the path bounds, so it is narrower than the 100 pixel
        // source.
        val cut = crop.loadFile("cropImage")
        assertTrue(cut.width < 100)
        // Inside the trimmed rectangle the triangle covers the upper-left half: (w/4, h/4) lies
        // inside it, and (3w/4, 3h/4) lies past the diagonal and is transparent.
        assertEquals(Color.RED, cut.getPixel(cut.width / 4, cut.height / 4))
        assertEquals(0, Color.alpha(cut.getPixel(cut.width * 3 / 4, cut.height * 3 / 4)))

        // Blur softens the edge just outside the path.
        assertEquals(0, Color.alpha(drawn(fcv).getPixel(cx.toInt() + 5, cy.toInt() + 5)))
        crop.click(R.id.ll_blur)
        assertEquals(View.VISIBLE, crop.findViewById<View>(R.id.sb_blur).visibility)
        // The seek bar shows at 40, and the redrawn cut-out's soft edge gives that same pixel some
        // alpha.
        assertEquals(40, crop.findViewById<SeekBar>(R.id.sb_blur).progress)
        assertTrue(Color.alpha(drawn(fcv).getPixel(cx.toInt() + 5, cy.toInt() + 5)) > 0)

        // The erase result makes FreeCropActivity finish with RESULT_OK.
        shadowOf(crop).receiveResult(erase.intent, Activity.RESULT_OK, null)
        assertTrue(crop.isFinishing && shadowOf(crop).resultCode == Activity.RESULT_OK)
    }

    @Test
    fun resetRotateFlipActOnImageAndBlurNeedsCrop() {
        // Left half red, right half blue.
        app().saveFile("cropImage", solid(100, 50, Color.RED).apply { setPixels(IntArray(2500) { Color.BLUE }, 0, 50, 50, 0, 50, 50) })
        val crop = Robolectric.buildActivity(FreeCropActivity::class.java).setup().get()
        val fcv = crop.findViewById<View>(R.id.fcv)
        // Pixels are read relative to the view centre; with the image fitted around that centre,
        // -50 in x falls in the left half.
        fun at(dx: Int, dy: Int) = drawn(fcv).getPixel(fcv.width / 2 + dx, fcv.height / 2 + dy)
        assertEquals(Color.RED, at(-50, 0))
        crop.click(R.id.ll_flip)
        // Flip mirrors left and right, so blue now sits on the left.
        assertEquals(Color.BLUE, at(-50, 0))
        crop.click(R.id.ll_reset)
        // Reset brings back the original bitmap and undoes the flip.
        assertEquals(Color.RED, at(-50, 0))
        crop.click(R.id.ll_rotate)
        // A 90 degree rotation with y pointing down maps (x, y) to (-y, x), so the red left half
        // moves to the top and the blue right half to the bottom.
        assertEquals(Color.RED, at(0, -50))
        assertEquals(Color.BLUE, at(0, 50))
        crop.click(R.id.ll_blur)
        // Blur before any crop only toasts and keeps the seek bar hidden.
        assertEquals("Please Crop the Image...", getTextOfLatestToast())
        assertEquals(View.GONE, crop.findViewById<View>(R.id.sb_blur).visibility)
    }

    @Test
    fun erasingMakesTouchedPixelsTransparentAndDoneSaves() {
        app().saveFile("cropImage", solid(100, 100, Color.RED))
        val erase = Robolectric.buildActivity(EraseCropActivity::class.java).setup().get()
        val image = erase.findViewById<View>(R.id.image_erase)
        // A single tap at the centre erases around it, while the corner pixel at (2, 2) stays
        // untouched.
        touch(image, MotionEvent.ACTION_DOWN, image.width / 2f, image.height / 2f)
        erase.click(R.id.text_erase_done)
        assertTrue(erase.isFinishing && shadowOf(erase).resultCode == Activity.RESULT_OK)
        val saved = erase.loadFile("cropImage")
        // The view centre corresponds to bitmap pixel (50, 50), whose alpha is now 0 in the saved
        // file.
        assertEquals(0, Color.alpha(saved.getPixel(50, 50)))
        assertEquals(Color.RED, saved.getPixel(2, 2))
    }

    @Test
    fun stickerBarEraseSavesStickerAndReloadsIt() {
        // Adds a 90 by 60 red sticker through the full pick and crop flow.
        val activity = editorWithSticker(solid(90, 60, Color.RED))
        val sticker = stickers(activity).single()
        // The sticker bar's erase uses request 99, while FreeCropActivity's erase uses 10.
        activity.click(R.id.ll_sticker_erase)
        val erase = shadowOf(activity).nextStartedActivityForResult
        assertStarted(erase, EraseCropActivity::class.java, 99)
        // The sticker's current bitmap is written to cropImage before the request is sent.
        assertTrue(activity.loadFile("cropImage").sameAs(sticker.bitmap))
        activity.saveFile("cropImage", solid(30, 20, Color.BLUE))
        shadowOf(activity).receiveResult(erase.intent, Activity.RESULT_OK, null)
        // On RESULT_OK the existing sticker view takes the reloaded file as its bitmap.
        assertEquals(30, sticker.bitmap.width)
    }
}
