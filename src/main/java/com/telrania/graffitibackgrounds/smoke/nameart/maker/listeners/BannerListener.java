/*
 * Callback that receives the list of banners once loading and parsing finish.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.BannerPOJO;

import java.util.ArrayList;

public interface BannerListener {

    void onLoadingBannersFinish(ArrayList<BannerPOJO> alBanners);
}
