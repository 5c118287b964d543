// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.NativeAd), which is not
// served here. The stand-in ad service serves no ad, so nothing implements it.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
