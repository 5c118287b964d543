/*
 * Callback invoked with the GPUImage filter chosen for an effect.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public interface EffectClickListener {
    public void onEffectClicked(GPUImageFilter effect);
}
