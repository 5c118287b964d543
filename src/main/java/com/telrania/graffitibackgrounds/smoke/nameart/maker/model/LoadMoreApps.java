/*
 * Loads the list of other promoted apps from the "moreapps" JSON, fetched with caching through
 * JsonFetching, and hands it to a MoreAppsListener. The parser prefixes each icon name with the
 * response's iconUrl and each app id with appUrl. The resulting POJOs therefore carry full links,
 * ready for image loading and for opening a store page. Entries whose appId equals this app's
 * package name are left out.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.model;

import android.content.Context;
import android.util.Log;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.MoreAppsListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.MoreAppPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMoreApps {

    private ArrayList<MoreAppPOJO> mAlMoreApps;
    private Context mContext;
    private MoreAppsListener mMoreAppsListener;

    public LoadMoreApps(Context c, int refcode, MoreAppsListener moreAppListener) {


        mAlMoreApps = new ArrayList<>();
        mMoreAppsListener = moreAppListener;
        mContext = c;

        new JsonFetching(mContext, refcode, "moreapps", response -> {
            jsonRequestMoreApps(response);
        });

    }

    private void jsonRequestMoreApps(JSONObject jObject) {
        try {
            // Both base URLs are required; if either is missing, parsing throws and no list is
            // delivered.
            String baseUrlIcons = (jObject.getString("iconUrl"));
            String baseUrlApps = (jObject.getString("appUrl"));
            if (baseUrlIcons.contains("legacy-host.example"))
                baseUrlIcons = baseUrlIcons.replace("legacy-host.example", "current-host.example");

            JSONArray itemsArray = jObject.getJSONArray("promoAds");

            for (int i = 0; i < itemsArray.length(); i++) {
                MoreAppPOJO moreAppPOJO = new MoreAppPOJO();
                JSONObject iconJsonObj = itemsArray.getJSONObject(i);

                // appId is read here without a has() check, so an entry that lacks it throws and
                // ends the whole parse.
                if (!iconJsonObj.getString("appId").equals(mContext.getPackageName())) {


                    if (iconJsonObj.has("name"))
                        moreAppPOJO.setAppName(iconJsonObj.getString("name"));

                    if (iconJsonObj.has("icon"))
                        moreAppPOJO.setAppiconImage(baseUrlIcons + iconJsonObj.getString("icon"));

                    if (iconJsonObj.has("appId"))
                        moreAppPOJO.setAppId(baseUrlApps + iconJsonObj.getString("appId"));

                    Log.i("loadmoreapps", "malmoreapp size" + i);
                    mAlMoreApps.add(moreAppPOJO);
                }

            }

            mMoreAppsListener.onLoadingMoreAppsFinish(mAlMoreApps);
        } catch (JSONException e) {
            Log.i("loadmoreapps error", "" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
