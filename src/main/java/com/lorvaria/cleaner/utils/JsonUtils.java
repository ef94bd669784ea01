package com.lorvaria.cleaner.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Reads the server's JSON into the app's beans. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** null when the text is no JSON of that type. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
