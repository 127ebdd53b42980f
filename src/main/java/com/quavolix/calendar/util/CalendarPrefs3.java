/*
 * Stores and reads per-user int, string and JSON-object values in the private "calender_pref"
 * preferences file. Every key is the caller's name plus "_" and the id from
 * UserInfoHelper.getUserId, so each user holds separate values and one written under one id is not
 * seen after the id changes.
 */
package com.quavolix.calendar.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavolix.calendar.controller.UserInfoHelper;

public class CalendarPrefs3 {

    static final String PREF_NAME = "calender_pref";

    public static int getIntPref(String s, Context context) {
        // Mode 0 is MODE_PRIVATE; a name "cycle" for user id 42 reads key "cycle_42", and a
        // missing key returns 0.
        SharedPreferences sharedpreferences = context.getSharedPreferences(PREF_NAME, 0);
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder = stringbuilder.append(s).append("_");
        return sharedpreferences.getInt(stringbuilder.append(UserInfoHelper.getUserId(context)).toString(), 0);
    }

    public static <T> T getObjectPref(Context context, String s, Class<T> class1) {
        T obj;
        // A missing key comes back as an empty string, which Gson turns into null; malformed JSON
        // is logged and also gives null, so callers must handle null.
        String json = getStringPref(s, context);
        Gson gson = new Gson();
        try {
            obj = gson.fromJson(json, class1);
        } catch (JsonSyntaxException jsonsyntaxexception) {
            jsonsyntaxexception.printStackTrace();
            obj = null;
        }
        return obj;
    }

    public static String getStringPref(String s, Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(PREF_NAME, 0);
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder = stringbuilder.append(s).append("_");
        return sharedpreferences.getString(stringbuilder.append(UserInfoHelper.getUserId(context)).toString(), "");
    }

    public static void putIntPref(String s, int i, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder = stringbuilder.append(s).append("_");
        editor.putInt(stringbuilder.append(UserInfoHelper.getUserId(context)).toString(), i);
        // commit writes synchronously on the calling thread, so the value is stored when this
        // returns.
        editor.commit();
    }

    public static void putStringPref(String s, String s1, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, 0).edit();
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder = stringbuilder.append(s).append("_");
        editor.putString(stringbuilder.append(UserInfoHelper.getUserId(context)).toString(), s1);
        editor.commit();
    }
}
