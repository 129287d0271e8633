/*
 * Adds a string field to a JSONObject and silently ignores any exception, so callers need no try
 * block.
 */
package com.gardevik.dormelor.rtmp.utils;

import org.json.JSONObject;

/**
 * json相关的工具类
 */
public class JsonUtil {

    /**
     * 将json增加字段
     */
    public static void put(JSONObject jsonObject, String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {

        }
    }
}
