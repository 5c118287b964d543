/*
 * Callback that receives a JSON object once it has been obtained.
 */
package com.telrania.graffitibackgrounds.smoke.nameart.maker.listeners;

import org.json.JSONObject;

public interface JsonListener {

    void onJsonFetched(JSONObject jsonObject);
}
