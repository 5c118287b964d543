// Stand-in for Google Mobile Ads (com.google.android.gms.ads.VideoController), which is not served
// here. Only a served ad has one, and the stand-in serves none.
package com.google.android.gms.ads;

public abstract class VideoController {

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract boolean hasVideoContent();

    public abstract float getAspectRatio();

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
