/*
 * Builds the list of promotional banners from the "appbanners" JSON and hands it to a
 * BannerListener. The constructor starts a JsonFetching request. Its callback parses the response
 * into BannerPOJO objects, skips any package that equals this app's own package name, and reports
 * the list once. Image and icon paths in the JSON are relative, so each is prefixed with the
 * response's base image URL.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.model;

import android.content.Context;

import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.BannerListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.pojos.BannerPOJO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBanners {

    private ArrayList<BannerPOJO> mAlBanner;
    private Context mContext;
    private BannerListener mBannerListener;

    public LoadBanners(Context c, int refcode,BannerListener bannerListener) {



        mAlBanner = new ArrayList<>();
        mBannerListener = bannerListener;
        mContext = c;


        // The file name turns on local caching, so a repeat load with an unchanged server tag
        // reads from storage instead of the network.
        new JsonFetching(mContext, refcode, "appbanners",  response-> {
            jsonRequestBanners(response);
        });

    }


    private void jsonRequestBanners(JSONObject response) {

        try {
            String baseUrlBanner = (response.getString("imageUrl"));
            // Swaps one host name inside the base URL for another before the base URL is prefixed
            // to any path.
            if (baseUrlBanner.contains("legacy-host.example")) {
                baseUrlBanner = baseUrlBanner.replace("legacy-host.example", "current-host.example");
            }

            JSONObject jsonBases = response.getJSONObject("promoPackages");
            JSONArray itemsArray = jsonBases.getJSONArray("packages");
            for (int i = 0; i < itemsArray.length(); i++) {
                BannerPOJO bannerPOJO = new BannerPOJO();
                JSONObject iconJsonObj = itemsArray.getJSONObject(i);

                // Entries without packageId, or naming this app itself, are dropped; for example,
                // if three packages include this app, two banners result.
                if (iconJsonObj.has("packageId") && !iconJsonObj.getString("packageId").equals(mContext.getPackageName())) {

                    if (iconJsonObj.has("imageNew"))
                        bannerPOJO.setImageNew((baseUrlBanner + iconJsonObj.getString("imageNew")));
                    if (iconJsonObj.has("packageDesc"))
                        bannerPOJO.setPackageDesc(iconJsonObj.getString("packageDesc"));

                    if (iconJsonObj.has("packageId"))
                        bannerPOJO.setPackageId(iconJsonObj.getString("packageId"));

                    if (iconJsonObj.has("promoApp"))
                        bannerPOJO.setPromoApp(iconJsonObj.getString("promoApp"));

                    if (iconJsonObj.has("icon"))
                        bannerPOJO.setIcon(baseUrlBanner + iconJsonObj.getString("icon"));

                    mAlBanner.add(bannerPOJO);

                }
            }
            //returns loaded ArrayList
            mBannerListener.onLoadingBannersFinish(mAlBanner);
        } catch (JSONException e) {
            // A missing required key (imageUrl, promoPackages or packages) aborts parsing, and the
            // listener is not called.
            e.printStackTrace();
        }
    }
}
