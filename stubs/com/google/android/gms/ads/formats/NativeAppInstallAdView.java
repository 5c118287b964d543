// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.NativeAppInstallAdView),
// which is not served here: the root of layout ad_app_install, keeping its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeAppInstallAdView extends NativeAdView {

    private View mIconView;
    private View mPriceView;
    private View mStarRatingView;
    private View mStoreView;

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getIconView() {
        return mIconView;
    }

    public void setIconView(View view) {
        mIconView = view;
    }

    public View getPriceView() {
        return mPriceView;
    }

    public void setPriceView(View view) {
        mPriceView = view;
    }

    public View getStarRatingView() {
        return mStarRatingView;
    }

    public void setStarRatingView(View view) {
        mStarRatingView = view;
    }

    public View getStoreView() {
        return mStoreView;
    }

    public void setStoreView(View view) {
        mStoreView = view;
    }

    public void setMediaView(MediaView mediaView) {
        // Stand-in: no ad is ever served, so no video plays in it.
    }
}
