/*
 * Converts between JSON text and objects with fastjson. The two parsing methods log a failure and
 * return null, while the serializing methods let exceptions propagate.
 */
package com.dalrevex.gbapp.toolboxlibrary;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 转换, 解析失败时返回 null
 */
public class FastJsonUtils {

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.showLog("jsonToBean", e.getMessage());
            // Callers must check for null; invalid JSON and a type mismatch both end here.
            return null;
        }
    }

    public static <T> List<T> backList(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            LogUtil.showLog("backList", e.getMessage());
            return null;
        }
    }

    public static String beanToJSON(Object bean) {
        return JSON.toJSONString(bean);
    }

    public static String listToJSONString(List<?> list) {
        return JSON.toJSONString(list);
    }
}
