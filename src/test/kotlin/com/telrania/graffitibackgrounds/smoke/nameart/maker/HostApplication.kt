package com.telrania.graffitibackgrounds.smoke.nameart.maker

import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyApplication

/**
 * The app's MyApplication as the system starts it: the manifest's content providers (Picasso's,
 * Facebook's, the FileProvider) are attached first, which Robolectric leaves to the test.
 */
class HostApplication : MyApplication() {
    override fun onCreate() {
        // FileProvider keeps the roots it read in a static cache, but each test has its own data dirs
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val info = packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            (Class.forName(provider.name).getDeclaredConstructor().newInstance() as ContentProvider).attachInfo(this, provider)
        }
        super.onCreate()
    }
}
