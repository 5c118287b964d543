/*
 * Checks the data layer against the live backend named in backend/config.json, all for ref 1379.
 * It covers JSON fetches with and without a cache file name, the change tag that decides whether a
 * cached copy is served or downloaded again, and the banner list with its adapter and store links.
 * Each asynchronous call reports through a callback; the test stores the reply in a one-slot
 * holder and idles until that slot is filled. The rest helper calls the server's REST routes with
 * the master key, so a test can change the AppXML row's jsonChangeTag and put it back in a finally
 * block.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.JsonFetching
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.JsonFetchingRetro
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.LoadBanners
import com.telrania.graffitibackgrounds.smoke.nameart.maker.model.RvBannerAdapter
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.BannerPOJO
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.SaveJson
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Ref 1379 (appbanners) is used by no other test, so its tag may be changed here (and is restored). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DataLayerTest {

    /**
     * The fetches and SaveJson share this application context, so the test's own cache writes and
     * the fetcher's reads use the same internal storage.
     */
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * Read relative to the working directory when each test instance is built; rest needs its
     * serverURL, appId and masterKey entries.
     */
    private val config = JSONObject(File("backend/config.json").readText())

    /**
     * The callback writes into the one-element array and idleUntil waits on that slot; the final
     * !! turns a missing reply into a failure instead of a null result.
     */
    private fun await(start: (Array<JSONObject?>) -> Unit): JSONObject {
        val got = arrayOfNulls<JSONObject>(1)
        start(got)
        idleUntil("ref 1379") { got[0] != null }
        return got[0]!!
    }

    /**
     * Passing a file name puts the fetch on the cached path; see the first test for when the cache
     * is used.
     */
    private fun fetch(name: String) = await { got -> JsonFetching(ctx, 1379, name) { got[0] = it } }

    /**
     * Sends every request with the app id and master key headers, and writes a JSON body only when
     * one is given. HttpURLConnection throws from inputStream on an error status, so a rejected
     * call fails the test.
     */
    private fun rest(method: String, route: String, body: String? = null): JSONObject {
        val c = URL(config.getString("serverURL") + route).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("X-Parse-Application-Id", config.getString("appId"))
        c.setRequestProperty("X-Parse-Master-Key", config.getString("masterKey"))
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    private fun setTag(tag: String) {
        // The where clause holds braces and quotes, so it is URL-encoded before it goes into the
        // query string.
        val where = URLEncoder.encode("{\"refCode\":1379}", "UTF-8")
        // Takes the objectId of the first matching row; an empty results array throws here.
        val id = rest("GET", "/classes/AppXML?where=$where").getJSONArray("results").getJSONObject(0).getString("objectId")
        // The body names only jsonChangeTag, so no other field of the row is sent.
        rest("PUT", "/classes/AppXML/$id", "{\"jsonChangeTag\":\"$tag\"}")
    }

    /**
     * The order matters: the first fetch downloads and caches, and then a file saved under tag "1"
     * must be returned untouched. So the server's tag must be "1" here, which is the value the
     * finally block restores.
     */
    @Test
    fun cachedCopyServedWhileTagUnchangedDownloadedAgainAfterTagChange() {
        assertTrue(fetch("banners").has("promoPackages"))
        // A stand-in cached under the server's tag: it is served as it is, without a download.
        SaveJson().saveJsonToInternalStorage("banners", "1", JSONObject("{\"cached\":1}"), ctx)
        assertEquals(1, fetch("banners").getInt("cached"))
        // Without a file name, and through JsonFetchingRetro, the document is always downloaded.
        assertTrue(await { got -> JsonFetching(ctx, 1379) { got[0] = it } }.has("promoPackages"))
        assertTrue(await { got -> JsonFetchingRetro(ctx, 1379) { got[0] = it } }.has("promoPackages"))
        // Tag "2" makes the cached "1" stale. The next fetch must download again and record "2",
        // which checkJsonChangeTag then confirms. The finally block resets the tag even when an
        // assertion fails.
        try {
            setTag("2")
            assertTrue(fetch("banners").has("promoPackages"))
            assertTrue(SaveJson().checkJsonChangeTag("banners", "2", ctx))
        } finally {
            setTag("1")
        }
    }

    /**
     * Two packages remain in the loaded list, in server order. Row 1's row and its cta start
     * nothing, while row 0's row and its cta each open the store page for its own package.
     */
    @Test
    fun bannersLeaveOutOwnPackageAndOnlyPromoAppsOpenTheStore() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var banners: ArrayList<BannerPOJO>? = null
        LoadBanners(activity, 1379) { banners = it }
        idleUntil("the banners") { banners != null }
        assertEquals(listOf("com.example.spraypaint", "com.example.neonletters"), banners!!.map { it.packageId })
        val rv = RecyclerView(activity)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = RvBannerAdapter(activity, banners)
        activity.setContentView(rv)
        // Lets the RecyclerView lay out and bind its rows before their texts are read.
        idle()
        assertEquals(listOf("Spray your name on any wall", "Glowing neon lettering"),
            rv.rowTexts(R.id.packageDesc))
        val icon = rv.getChildAt(0).findViewById<ImageView>(R.id.icon)
        val app1 = BitmapFactory.decodeFile("backend/seed/app_1.png")
        // The icon loads asynchronously; it counts as loaded only when its bitmap matches the seed
        // file pixel for pixel.
        idleUntil("the banner icon") { (icon.drawable as? BitmapDrawable)?.bitmap?.sameAs(app1) == true }
        rv.getChildAt(1).performClick()
        rv.getChildAt(1).findViewById<View>(R.id.cta).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        // Both the whole row and its cta button must start the same ACTION_VIEW intent, and each
        // click is checked on its own.
        for (target in listOf(rv.getChildAt(0), rv.getChildAt(0).findViewById<View>(R.id.cta))) {
            target.performClick()
            val open = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals("https://play.google.com/store/apps/details?id=com.example.spraypaint&hl=en", open.dataString)
        }
    }
}
