/*
 * Fetches the JSON file linked from the AppXML Parse record that has the given reference code, and
 * hands it to a JsonListener. Construction starts the lookup. The record's file URL is then
 * downloaded through the shared Volley queue, and the response is passed on unchanged, with no
 * local storage and no change-tag check. If either step fails, the listener is not called.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.JsonListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyApplication;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;

public class JsonFetchingRetro {

    private Context mContext;
    private int mRefcode;
    private String mJsonChangeTag;
    private String mUrl;
    private JsonListener mJsonListener;

    public JsonFetchingRetro(Context c, int mRefcode, JsonListener jsonListener) {
        mContext = c;
        mJsonListener = jsonListener;
        this.mRefcode = mRefcode;
        fetchJsonObject();
    }

    private void fetchJsonObject() {
        try {

            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(
                    "jsonFile",
                    "jsonChangeTag"
            ));
            query.whereEqualTo("refCode", mRefcode);
            // Runs when Parse answers; on an error the fetch stops without any report.
            query.getFirstInBackground((object, e) -> {
                if (e == null) {
                    try {
                        mJsonChangeTag = String.valueOf(object.get("jsonChangeTag"));

                        // The jsonFile column holds a Parse file whose URL is the download
                        // location; if the file is missing, getUrl throws and the catch below ends
                        // the fetch.
                        mUrl = ((ParseFile) object.get("jsonFile")).getUrl();
                            // fetch the json and pass it on
                            JsonObjectRequest request = new
                                    JsonObjectRequest(Request.Method.GET, mUrl, null, response -> {
                                mJsonListener.onJsonFetched(response);
                            }, error -> {

                            });

                            MyApplication.getInstance().addToRequestQueue(request);


                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
