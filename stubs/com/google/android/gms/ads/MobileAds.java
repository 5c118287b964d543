// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        // Stand-in: there is no ad service to start.
    }
}
