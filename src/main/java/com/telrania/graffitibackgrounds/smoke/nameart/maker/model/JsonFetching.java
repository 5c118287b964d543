/*
 * Looks up an AppXML record on Parse by reference code, then delivers its JSON to a JsonListener,
 * either from internal storage or by downloading the linked file through the shared Volley queue.
 * Each constructor starts the fetch at once, so creating an instance is the whole call, and
 * results arrive asynchronously. When a file name is given, a stored copy is reused if its saved
 * change tag matches the server's, and a fresh download is saved under that name with the new tag.
 * Without a file name, the file is downloaded every time and nothing is stored.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.model;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners.JsonListener;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.MyApplication;
import com.telrania.graffitibackgrounds.smoke.nameart.maker.utils.SaveJson;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;

public class JsonFetching {


    private Context mContext;
    private String mFileName;
    /**
     * Value matched against the refCode column in the AppXML query.
     */
    private int mRefcode;
    private String mJsonChangeTag;
    private String mUrl;
    private JsonListener mJsonListener;
    private SaveJson mSaveJson;


    public JsonFetching(Context c, int mRefcode, JsonListener jsonListener) {
        mContext = c;
        mJsonListener = jsonListener;
        this.mRefcode = mRefcode;
        // Null turns off caching: both the stored-tag check and the save are skipped.
        mFileName = null;
        fetchJsonObject();
    }

    public JsonFetching(Context c, int mRefcode, String mFileName, JsonListener jsonListener) {
        mContext = c;
        mJsonListener = jsonListener;
        this.mRefcode = mRefcode;
        this.mFileName = mFileName;
        fetchJsonObject();
    }

    private void fetchJsonObject() {
        mSaveJson = new SaveJson();
        try {

            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            // Only the file and its change tag are used, so the query fetches no other columns.
            query.selectKeys(Arrays.asList(
                    "jsonFile",
                    "jsonChangeTag"
            ));
            query.whereEqualTo("refCode", mRefcode);
            query.getFirstInBackground((object, e) -> {
                // If the query fails, nothing is reported and the listener is not called.
                if (e == null) {
                    try {
                        mJsonChangeTag = String.valueOf(object.get("jsonChangeTag"));

                        // A matching stored tag means the cached JSON is current, so the network
                        // download is skipped.
                        if (mFileName != null && mSaveJson.checkJsonChangeTag(mFileName, mJsonChangeTag, mContext)) {
                            mJsonListener.onJsonFetched(mSaveJson.getJsonFromInternalStorage(mFileName,mContext));
                        } else {
                            mUrl = ((ParseFile) object.get("jsonFile")).getUrl();
                            Log.i("serverUrl", " +" + mUrl);

                            // fetch the json and save it to internal storage before passing it on
                            JsonObjectRequest request = new
                                    JsonObjectRequest(Request.Method.GET, mUrl, null, response -> {
                                if (mFileName != null) {
                                    // The copy is saved before the callback, so the next fetch
                                    // under this name can compare its tag against this response.
                                    mSaveJson.saveJsonToInternalStorage(mFileName, mJsonChangeTag, response, mContext);
                                }
                                mJsonListener.onJsonFetched(response);
                            }, error -> {

                            });

                            MyApplication.getInstance().addToRequestQueue(request);

                        }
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
