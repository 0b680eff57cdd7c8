/*
 * Wraps the throwing get accessors of org.json.JSONObject so that a missing or mistyped key yields
 * a fallback value instead of a JSONException.
 */
package app.util2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Falls back to a new empty object, so callers can chain has or further lookups without a null
     * check, as the Modified lookup in LoginHelper does.
     */
    public static JSONObject optJSONObject(JSONObject json, String key) {
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
        }

        return new JSONObject();
    }

    public static JSONArray optJSONArray(JSONObject json, String key) {
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
        }

        return new JSONArray();
    }

    /**
     * Unlike the other fallbacks, this one is null, so callers must handle a null string.
     */
    public static String optString(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
        }

        return null;
    }


    /**
     * A missing or non-numeric value gives 0, which cannot be told apart from a stored 0; the long
     * and boolean versions behave the same way with 0 and false.
     */
    public static int optInt(JSONObject json, String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
        }

        return 0;
    }

    public static long optLong(JSONObject json, String key) {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
        }

        return 0;
    }

    public static boolean optBoolean(JSONObject json, String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
        }

        return false;
    }
}
