/*
 * Requests one AdMob native ad for a given ad unit and shows it inside a supplied RelativeLayout.
 * The constructor registers handlers for both the app-install and content formats on an
 * AdLoader.Builder, then builds the loader and starts the request at once. Whichever format
 * arrives is inflated from its own layout and filled by the matching populate method, and it
 * replaces whatever the container held. A NativeListener is told when the load succeeds; a failure
 * is only printed with its error code.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.R;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.NativeListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class LoadNativeAds {

    /**
     * Builder bound to the context and ad unit; loadAdMobNativeAd configures and builds it once.
     */
    private AdLoader.Builder mAdMobBuilder;
    private Context mContext;
    /**
     * Container for the inflated ad view; its previous children are removed each time an ad
     * arrives.
     */
    private RelativeLayout mRlAd;
    private NativeListener mNativeListener;

    public LoadNativeAds(Context mContext, RelativeLayout rlAd, String adunit, NativeListener nativeListener) {

        this.mContext = mContext;
        mRlAd = rlAd;
        mAdMobBuilder = new AdLoader.Builder(this.mContext, adunit);
        mNativeListener = nativeListener;
        loadAdMobNativeAd();
    }


    /**
     * Layouts are inflated with a null parent because the view is added to mRlAd by hand
     * afterwards, so the lint warning about this is suppressed.
     */
    @SuppressLint("InflateParams")
    private void loadAdMobNativeAd() {

        mAdMobBuilder.forAppInstallAd(appInstallAd -> {
            NativeAppInstallAdView adView = (NativeAppInstallAdView) LayoutInflater.from(mContext)
                    .inflate(R.layout.ad_app_install, null);
            populateAppInstallAdView(appInstallAd, adView);
            // Clearing first keeps at most one ad view in the container, even if a later ad
            // replaces this one.
            mRlAd.removeAllViews();
            mRlAd.addView(adView);
        });
        mAdMobBuilder.forContentAd(contentAd -> {
            NativeContentAdView adView = (NativeContentAdView) LayoutInflater
                    .from(mContext).inflate(R.layout.ad_content, null);
            populateContentAdView(contentAd, adView);
            mRlAd.removeAllViews();
            mRlAd.addView(adView);
        });

        // A default request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad listener must be set on the builder before build(); the resulting AdLoader is
        // used once to issue the request.
        AdLoader adLoader = mAdMobBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                System.out.println("adzzz admob main native ad error" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                // Only a successful load reaches the NativeListener; onAdFailedToLoad just prints
                // the code.
                mNativeListener.onNativeAdLoaded();
                super.onAdLoaded();
            }
        })
                .build();
        adLoader.loadAd(adRequest);
    }


    /**
     * Registers each asset view of the app-install layout, fills the texts and icon, and shows
     * either the video or the first image. It then hides price, store and rating when the ad lacks
     * them.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // The controller decides below whether the media view or the static image is shown.
        VideoController vc = nativeAppInstallAd.getVideoController();
        // The VideoController will call methods on this object when events occur in
        // the video lifecycle.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Asset views are registered with the ad view before setNativeAd, so the SDK knows which
        // view holds which asset.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());


        MediaView mediaView = adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = adView.findViewById(R.id.appinstall_image);

        // Show the media view for video ads, the main image otherwise.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            vc.getAspectRatio();
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE rather than GONE keeps the row spacing unchanged when price, store or rating
        // is absent.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Registers the content layout's asset views and fills headline, body, call to action and
     * advertiser. It then sets the first image, if there is one, and the optional logo.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Only the first image is shown; with an empty list, the image view keeps whatever the
        // layout gave it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo is optional and has to be checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

    /**
     * Clears the builder reference; the loader already built and the ad view in the container are
     * left as they are.
     */
    public void destroyAds(){
        if (mAdMobBuilder != null)
            mAdMobBuilder = null;
    }
}
