package com.oblatia.community.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns the community caches (channels, feeds) into JSON text and back, with Gson.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** Null for empty or unreadable text. */
    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
