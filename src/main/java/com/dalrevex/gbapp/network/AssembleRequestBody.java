/*
 * Turns varargs MessageInfo key/value pairs into the forms a request needs. The query map and the
 * JSON body both drop null values and the requestType entry. A flat key=value text of every pair
 * is used for cache keys, and file paths become multipart parts. jsonPostData chains backMap into
 * mapToJsonString, so the filters apply twice without changing the result. Null arrays and null
 * entries are skipped rather than failing.
 */
package com.dalrevex.gbapp.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 由请求参数拼出查询参数、JSON 请求体、缓存用的文字和上传文件
 */
public class AssembleRequestBody {

    /** AllRequestApplication.requestType: says how to send, is no parameter */
    private static final String REQUEST_TYPE = "requestType";

    /**
     * 取某个键的值, 没有时为 null
     */
    public static Object backValue(String key, MessageInfo... messageInfos) {
        // Returns the first matching pair's value, so a later duplicate key is never seen. A null
        // value and an absent key both give null.
        if (messageInfos != null) {
            for (MessageInfo info : messageInfos) {
                if (info != null && key.equals(info.getKey())) {
                    return info.getValue();
                }
            }
        }
        return null;
    }

    /**
     * 查询参数: 去掉请求方式(requestType)和空值
     */
    public static Map<String, Object> backMap(MessageInfo... messageInfos) {
        // LinkedHashMap keeps the caller's parameter order. A later duplicate key overwrites the
        // earlier value but keeps the earlier position.
        Map<String, Object> map = new LinkedHashMap<>();
        if (messageInfos != null) {
            for (MessageInfo info : messageInfos) {
                if (info != null && info.getValue() != null && !REQUEST_TYPE.equals(info.getKey())) {
                    map.put(info.getKey(), info.getValue());
                }
            }
        }
        return map;
    }

    /**
     * JSON 请求体(不含 requestType)
     */
    public static String jsonPostData(MessageInfo... messageInfos) {
        return mapToJsonString(backMap(messageInfos));
    }

    /**
     * 所有参数的文字, 作缓存键的一部分
     */
    public static String backStringData(MessageInfo... messageInfos) {
        StringBuilder sb = new StringBuilder();
        if (messageInfos != null) {
            for (MessageInfo info : messageInfos) {
                if (info != null) {
                    // Unlike backMap, this keeps requestType and null values, so calls that differ
                    // only in how they are sent get different keys. For example, (a,1),(b,null)
                    // gives "a=1&b=null&", with a trailing '&'.
                    sb.append(info.getKey()).append('=').append(info.getValue()).append('&');
                }
            }
        }
        return sb.toString();
    }

    public static String mapToJsonString(Map<String, Object> map) {
        JSONObject jsonObject = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() == null || REQUEST_TYPE.equals(entry.getKey())) {
                    continue;
                }
                try {
                    Object value = entry.getValue();
                    // A List is wrapped in a JSONArray so it is written as a JSON array; other
                    // values go in as they are.
                    jsonObject.put(entry.getKey(), value instanceof List ? new JSONArray((List<?>) value) : value);
                } catch (JSONException e) {
                    // A JSONException, for example from a NaN or infinite double, is rethrown
                    // unchecked, so the caller never gets a partial body.
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return jsonObject.toString();
    }

    public static String mapToString(Map<String, Object> map) {
        // Uses Map.toString, for example {a=1, b=2}; a null map gives an empty string.
        return map == null ? "" : map.toString();
    }

    public static MultipartBody.Part backFilePartBody(String filePath) {
        File file = new File(filePath);
        RequestBody body = RequestBody.create(file, MediaType.parse("multipart/form-data"));
        // The part is sent under the form field name "file" with the file's own name. The file is
        // read when the request body is written, not here.
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }

    /**
     * {"key": [list...]}
     */
    public static JSONStringer backJSONStringer(String key, List<?> list) {
        try {
            // Builds {"key":[...]} in one pass; for example, key "ids" and list [1, 2] give
            // {"ids":[1,2]}. The caller calls toString on the returned stringer to get the text.
            JSONStringer stringer = new JSONStringer().object().key(key).array();
            for (Object item : list) {
                stringer.value(item);
            }
            return stringer.endArray().endObject();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
