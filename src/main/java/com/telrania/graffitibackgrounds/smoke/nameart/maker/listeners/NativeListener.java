/*
 * Callback that signals a native ad has finished loading.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners;

public interface NativeListener {

    void onNativeAdLoaded();
}
