/*
 * Process-wide key-value cache for booleans and ints, backed by one MmkvStore file, that copies
 * values over from FileStorage on demand. Reads check the store first. On a miss they read
 * FileStorage with a default of false or 0 and write that value into the store, so later reads are
 * served from the store even if FileStorage changes.
 */
package com.quavolix.news.ui.news_home.manager;

import android.content.Context;

import app.AppContextHolder;

import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;

public class PeriodSpCache {
    protected PeriodSpCache() {
    }

    private MmkvStore sp;

    private String spFileName = "app_period_base_sp";


    /**
     * The holder class is loaded on the first getInstance call, so the single instance and its
     * store are created lazily and only once.
     */
    private static class Holder {
        public static final PeriodSpCache INSTANCE = new PeriodSpCache();
    }

    public static PeriodSpCache getInstance() {
        return PeriodSpCache.Holder.INSTANCE;
    }

    {
        // Instance initializers run after the field initializers declared above them, so
        // spFileName is already set when the store is created here.
        if (sp == null) {
            sp = new MmkvStore(AppContextHolder.getContext(), spFileName, false);
        }
    }

    public boolean getBoolean(Context context, String sp_name) {
        if (sp.contains(context, sp_name)) {
            return sp.getBoolean(sp_name, false);
        }
        boolean value = FileStorage.getBoolean(context, sp_name, false);
        putBoolean(sp_name, value);
        return value;
    }

    public void putBoolean(String sp_name, boolean value) {
        sp.putBoolean(sp_name, value);
    }

    public int getInt(Context mContext, String sp_name) {
        if (sp.contains(mContext, sp_name)) {
            return sp.getInt(sp_name, 0);
        }
        int value = FileStorage.getInt(sp_name, mContext, 0);
        putInt(sp_name, value);
        return value;
    }

    public void putInt(String sp_name, int value) {
        sp.putInt(sp_name, value);
    }
}
