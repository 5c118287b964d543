// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.MediaView), which is not
// served here: a plain FrameLayout where an ad's video would play.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
