/*
 * Stores whether the app font is enabled in a MmkvStore. Reads and writes go through one lazily
 * created instance held in a nested holder class.
 */
package com.velmefen.seeyou.util_seeyou;

import app.AppContextHolder;

import com.oblatia.framework.io.MmkvStore;

/**
 * 记录用户是否使用字体的设置
 *
 */
public class FontSettings {

    private String PREFS_NAME = "oblatia_font_data_sp";

    /**
     * Backed by the "oblatia_font_data_sp" store, opened when the instance is built.
     */
    private MmkvStore prefs = new MmkvStore(AppContextHolder.getContext(), PREFS_NAME, false);

    public static FontSettings getInstance(){
        return FontSettings.FontSettingsHolder.INSTANCE;
    }

    /**
     * Defaults to true when the key has never been written.
     */
    public boolean isUserQuavolixFont(){
        return prefs.getBoolean("is_user_quavolix_font", true);
    }

    public void setUserQuavolixFont(boolean isUserMeetFont){
        prefs.putBoolean("is_user_quavolix_font", isUserMeetFont);
    }

    private FontSettings(){}

    /**
     * The holder is loaded, and so the store opened, only on the first getInstance call.
     */
    private static class FontSettingsHolder{
        private static FontSettings INSTANCE = new FontSettings();
    }
}
