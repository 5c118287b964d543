// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdListener), which is not served here.
// The stand-in ad service never fills, so none of these is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
