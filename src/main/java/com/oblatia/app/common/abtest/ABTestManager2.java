package com.oblatia.app.common.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.app.common.abtest.bean.ABTestBean;

/**
 * Keeps the server's A/B test assignment (ABTestBean's JSON form) in the app's preferences and
 * answers one test by alias name; null when the user has no such test.
 */
public class ABTestManager2 {
    private static final String PREFS = "abtest2";
    private static final String KEY_DATA = "data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String json) {
        prefs(context).edit().putString(KEY_DATA, json).apply();
    }

    public static void update(Context context, String json) {
        save(context, json);
    }

    public static void clear(Context context) {
        prefs(context).edit().remove(KEY_DATA).apply();
    }

    /** The stored assignment as the server sent it (JSON). */
    public static String getData(Context context) {
        return prefs(context).getString(KEY_DATA, "{}");
    }

    public static ABTestBean getABTestBean(Context context) {
        return ABTestBean.parse(getData(context));
    }

    public static ABTestBean.ABTestAlias getAlias(Context context, String name) {
        return getABTestBean(context).getAlias(name);
    }

    public static ABTestBean.ABTestAlias getABTestAlias(Context context, String name) {
        return getAlias(context, name);
    }

    public static ABTestBean.ABTestAlias getTestAlias(Context context, String name) {
        return getAlias(context, name);
    }

    public static ABTestBean.ABTestAlias getAbTestAlias(Context context, String name) {
        return getAlias(context, name);
    }
}
