/*
 * Stores one set of skin settings as a Gson JSON string under a single MinePref key, so each save
 * replaces the one before. get turns a missing, empty or unreadable value into null.
 */
package com.velmefen.seeyou.ui.activity.my.mine.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The skin settings saved before an identity switch clears the skin, so they can be put back
 * (MineController.saveSkin / restoreSkin).
 */
public class SkinMemento {

    private static final String KEY = "skin_memento";

    /**
     * Gson writes these private fields by name, so renaming one leaves older saved JSON without
     * it, and get then gives null or false in its place.
     */
    private String skinApkName;
    private String skinPackageName;
    private String skinName;
    private boolean night;

    public SkinMemento(String skinApkName, String skinPackageName, String skinName, boolean night) {
        this.skinApkName = skinApkName;
        this.skinPackageName = skinPackageName;
        this.skinName = skinName;
        this.night = night;
    }

    public String getSkinApkName() {
        return skinApkName;
    }

    public String getSkinPackageName() {
        return skinPackageName;
    }

    public String getSkinName() {
        return skinName;
    }

    public boolean isNight() {
        return night;
    }

    public static void save(Context context, SkinMemento memento) {
        // A null memento stores null, which removes the key, and a later get returns null.
        MinePref.saveString(context, KEY, memento == null ? null : new Gson().toJson(memento));
    }

    /** Returns null when nothing was saved. */
    public static SkinMemento get(Context context) {
        String json = MinePref.getString(context, KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SkinMemento.class);
        } catch (Exception e) {
            return null;
        }
    }
}
