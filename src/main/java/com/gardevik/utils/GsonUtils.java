/*
 * Converts objects to and from JSON on one shared Gson, and makes deep copies by a round trip
 * through JSON.
 */
package com.gardevik.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 工具 on one shared Gson.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parse(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /**
     * For generic targets such as lists, where a Class alone loses the element type.
     */
    public static <T> T parse(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * A deep copy through JSON.
     */
    public static <T> T copy(Object source, Class<T> type) {
        // Fields that Gson skips, such as transient ones, come back with default values in the
        // copy.
        return parse(toJson(source), type);
    }
}
