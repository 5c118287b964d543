// Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd), which is not served
// here. It never fills: loadAd calls no listener (so retry-on-failure code cannot loop) and
// isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String mAdUnitId;
    private AdListener mAdListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return mAdListener;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Stand-in: no ad is ever served.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Stand-in: nothing is ever loaded, so there is nothing to show.
    }
}
