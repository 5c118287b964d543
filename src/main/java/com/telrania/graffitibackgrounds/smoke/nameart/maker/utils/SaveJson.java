package com.telrania.graffitibackgrounds.smoke.nameart.maker.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Caches a downloaded JSON document with its jsonChangeTag in the internal files directory, one
 * file per name holding {"jsonChangeTag": tag, "json": document}.
 */
public class SaveJson {

    /**
     * True only when a copy is saved under name and its tag equals the given one.
     */
    public boolean checkJsonChangeTag(String name, String tag, Context ctx) {
        JSONObject saved = readSaved(name, ctx);
        return saved != null && tag.equals(saved.optString("jsonChangeTag", null));
    }

    /**
     * Returns the document saved under name, or null when there is none.
     */
    public JSONObject getJsonFromInternalStorage(String name, Context ctx) {
        JSONObject saved = readSaved(name, ctx);
        return saved == null ? null : saved.optJSONObject("json");
    }

    public void saveJsonToInternalStorage(String name, String tag, JSONObject json, Context ctx) {
        try (OutputStream out = ctx.openFileOutput(name + ".json", Context.MODE_PRIVATE)) {
            JSONObject saved = new JSONObject();
            saved.put("jsonChangeTag", tag);
            saved.put("json", json);
            out.write(saved.toString().getBytes("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject readSaved(String name, Context ctx) {
        try (InputStream in = ctx.openFileInput(name + ".json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
