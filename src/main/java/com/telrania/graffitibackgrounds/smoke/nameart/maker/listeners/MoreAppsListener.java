/*
 * Callback that receives the parsed list of promoted apps once loading finishes.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.MoreAppPOJO;

import java.util.ArrayList;

public interface MoreAppsListener {

    void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> alMoreApps);
}
