/*
 * Reads values from an org.json object with fallbacks, so a null object, a missing key or a
 * mismatched type yields "", 0, false or null instead of an exception.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import org.json.JSONObject;

/**
 * org.json 取值, 没有时给默认值
 */
public class JSONUtils {

    public static String getValueFromJSONObject(JSONObject jsonObject, String key) {
        // isNull is true both for a missing key and for an explicit JSON null; checking it first
        // keeps optString from returning the text "null".
        if (jsonObject == null || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    public static int getIntValueFromJSONObject(JSONObject jsonObject, String key) {
        return jsonObject == null ? 0 : jsonObject.optInt(key, 0);
    }

    public static boolean getBooleanValueFromJSONObject(JSONObject jsonObject, String key) {
        return jsonObject != null && jsonObject.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.optJSONObject(key);
    }

    public static JSONObject stringToJson(String json) {
        // Any failure while parsing, such as malformed text, returns null rather than throwing.
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
