/*
 * Wraps one JSON field as a string, and converts it back to a boolean, number, object or array on
 * demand. parseField turns a field of a parsed response into this string form. The typed getters
 * fall back to false, 0 or null when the text does not parse, instead of throwing.
 */
package app.api;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseValue {
    /**
     * Stays "" unless set through of(), so asInt on a fresh instance returns 0.
     */
    private String value = "";

    public static ResponseValue of(String data) {
        ResponseValue responseValue = new ResponseValue();
        responseValue.value = data;
        return responseValue;
    }

    /**
     * Only "true" in any letter case gives true. Every other text, including "1", gives false.
     */
    public boolean asBoolean() {
        return Boolean.parseBoolean(value);
    }

    /**
     * Text that is not an int, such as "1.5" or "", gives 0 after the stack trace is printed.
     */
    public int asInt() {
        int i = 0;
        try {
            i = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }

    public float asFloat() {
        float i = 0;
        try {
            i = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Chooses the conversion from the value's runtime class: strings are kept, numbers and
     * booleans go through String.valueOf, and arrays and objects are re-serialised. Any other
     * class, such as Long or JSONObject.NULL, and a missing key, give null.
     */
    public static ResponseValue parseField(JSONObject jsonObject, String key) {
        ResponseValue val = null;
        if (jsonObject.has(key)) {
            try {
                Object v = jsonObject.get(key);
                Log.w(key, v.getClass().getName());
                switch (v.getClass().getName()) {
                    case "java.lang.String":
                        val = ResponseValue.of(jsonObject.getString(key));
                        break;
                    case "java.lang.Integer":
                        val = ResponseValue.of(String.valueOf(jsonObject.getInt(key)));
                        break;
                    case "java.lang.Double":
                        val = ResponseValue.of(String.valueOf(jsonObject.getDouble(key)));
                        break;
                    case "java.lang.Boolean":
                        val = ResponseValue.of(String.valueOf(jsonObject.getBoolean(key)));
                        break;
                    case "org.json.JSONArray":
                        val = ResponseValue.of(jsonObject.getJSONArray(key).toString());
                        break;
                    case "org.json.JSONObject":
                        val = ResponseValue.of(jsonObject.getJSONObject(key).toString());
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    /**
     * Returns null when the text is not a JSON object, for example for a plain number.
     */
    public JSONObject asJsonObject() {
        try {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        } finally {
        }
    }

    public JSONArray asJsonArray() {
        try {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonArray;
        } finally {
        }
    }

    public String getValue() {
        return value;
    }
}
