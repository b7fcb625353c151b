package net.tordavan.app.danpin.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the speech dictation result.
 */
public class JsonParser {

    /**
     * Joins the words of a dictation result {"ws":[{"cw":[{"w":"..."}]}, ...]}, taking the first
     * candidate word of each segment; reading stops where the text is not such a result.
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            // Bad JSON or a missing "ws" or "cw" stops reading; the words joined so far are still
            // returned.
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // A segment without candidates adds nothing.
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).getString("w"));
                }
            }
        } catch (JSONException e) {
            // Errors are only printed; the caller gets partial text or "".
            e.printStackTrace();
        }
        return text.toString();
    }
}
