package com.velmefen.seeyou.ui.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {
    /**
     * HTML escaping is off, so characters like < and > stay literal; returns "" on failure.
     */
    public static String toJson3(Object o) {

        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            return gson.toJson(o);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }
}
