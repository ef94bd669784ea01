package com.lorvaria.cleaner.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/** JSON to and from the app's beans (fastjson). */
public class JsonUtils {
    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /** null when the text is no such object. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> type) {
        return new ArrayList<>(JSON.parseArray(json, type));
    }
}
