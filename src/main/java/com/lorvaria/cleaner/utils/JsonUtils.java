/*
 * Converts beans to and from JSON through one shared Gson instance. fromJson turns parse failures
 * into null, while fromJsonList builds the List type at run time so that Gson knows the element
 * class.
 */
package com.lorvaria.cleaner.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** JSON to and from the app's beans (Gson). */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** null when the text is no such object. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** An ArrayList. */
    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        // getParameterized keeps the element type that erasure drops, so elements come back as T
        // and not as Gson's generic maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
