/*
 * Key-value store for tool records, kept in a named MmkvStore fetched from IoHandleCache on each
 * access; setIfAbsent writes a value only when the key is not yet present, so the first value
 * stays.
 */
package com.quavolix.calendar.activity.tool;

import android.content.Context;

import com.oblatia.app.common.util.IoHandleCache;
import com.oblatia.framework.io.MmkvStore;

import app.AppContextHolder;

public class PregnancyToolPrefs {
    private static final String PREF_NAME = "pregnancyTool_Name";

    private static class Holder {
        /**
         * The holder class creates the single instance on first getInstance call.
         */
        static PregnancyToolPrefs INSTANCE = new PregnancyToolPrefs();
    }

    private PregnancyToolPrefs() { }

    public static PregnancyToolPrefs getInstance() {
        return Holder.INSTANCE;
    }

    private MmkvStore getPrefs() {
        return IoHandleCache.getInstance().getHandle(PREF_NAME);
    }

    public String getValue(String key) {
        return IoHandleCache.getString(getPrefs(), key);
    }

    public void setIfAbsent(String key, String value) {
        Context context = AppContextHolder.getContext();
        // An existing key is never overwritten.
        boolean reachable = getPrefs().contains(context, key);
        if (!reachable) {
            getPrefs().putString(key, value);
        }
    }

}
