package com.elnenix.library.util;

import com.galnefen.android.log.KLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of a dictation result: "ws" holds the words in order, each with candidates
 * in "cw", of which the first ("w") is the best.
 */
public final class JsonParser {

    private JsonParser() {
    }

    /** The best candidate of each word, joined; "" when the result has no words or is no JSON. */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            for (int i = 0; words != null && i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            KLog.e(e);
        }
        return text.toString();
    }
}
