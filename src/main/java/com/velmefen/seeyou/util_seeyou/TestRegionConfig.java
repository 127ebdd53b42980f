/*
 * Keeps test country, language and region strings in FileStorage, with a static in-memory copy of
 * each. A getter loads its value from storage whenever it finds the copy null. A setter updates
 * the copy and saves at once.
 */
package com.velmefen.seeyou.util_seeyou;

import app.AppContextHolder;

import com.oblatia.framework.io.FileStorage;

/**
 * 测试地区和语言配置
 */

public class TestRegionConfig {

    private static String country;
    private static String language;
    private static String region;

    public static String getCountry() {
        // If storage returns null, the copy stays null and storage is read again on every call.
        if (country == null) {
            country = FileStorage.getString("test_country", AppContextHolder.getContext());
        }
        return country;
    }

    public static String getLanguage() {
        if (language == null) {
            language = FileStorage.getString("test_lang", AppContextHolder.getContext());
        }
        return language;
    }

    public static String getRegion() {
        if (region == null) {
            region = FileStorage.getString("test_region", AppContextHolder.getContext());
        }
        return region;
    }

    public static void setCountry(String c) {
        country = c;
        // The "" + c concatenation saves a null argument as the text "null" while the copy is set
        // to null, so the next getCountry reads storage again.
        FileStorage.saveString("test_country", "" + c, AppContextHolder.getContext());
    }

    public static void setLanguage(String l) {
        language = l;
        FileStorage.saveString("test_lang", "" + l, AppContextHolder.getContext());
    }

    public static void setRegion(String l) {
        region = l;
        FileStorage.saveString("test_region", "" + l, AppContextHolder.getContext());
    }
}
