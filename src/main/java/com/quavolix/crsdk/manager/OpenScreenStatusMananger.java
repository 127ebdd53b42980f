/*
 * Process-wide holder of splash-screen flags: two booleans stored in an MmkvStore named
 * "openscreenstatus", and one repeat flag held only in memory.
 */
package com.quavolix.crsdk.manager;

import com.oblatia.framework.io.MmkvStore;

import app.AppContextHolder;

/**
 * 开屏状态存储
 */
public class OpenScreenStatusMananger {
    private MmkvStore sharedPreferencesUtilEx;
    private static OpenScreenStatusMananger Instance = null;
    private static String SPTAG = "openscreenstatus";
    private static String SPTAG_KEY_ = "openscreenstatus_key";
    private static String SPTAG_KEY_HW_ = "openscreenstatus_key_hw";
    /**
     * Lives only in memory, so it is back to true after every process restart; setRepeat does not
     * save it.
     */
    private boolean isRepeat = true;

    private OpenScreenStatusMananger() {
        sharedPreferencesUtilEx = new MmkvStore(AppContextHolder.getApplication(), SPTAG);
    }

    /**
     * Created lazily with double-checked locking; the constructor opens the store on the
     * application taken from AppContextHolder.
     */
    public static OpenScreenStatusMananger getInstance() {
        if (Instance == null) {
            synchronized (OpenScreenStatusMananger.class) {
                if (Instance == null) {
                    Instance = new OpenScreenStatusMananger();
                }
            }
        }
        return Instance;
    }

    public boolean isPreCache() {
        // Gives true when nothing has been saved yet.
        return sharedPreferencesUtilEx.getBoolean(SPTAG_KEY_, true);
    }

    public boolean getHWDownLoadFlag(){
        if (sharedPreferencesUtilEx == null) return false;
        // Gives false when the store is null or nothing has been saved.
        return sharedPreferencesUtilEx.getBoolean(SPTAG_KEY_HW_, false);
    }

    public void setHWDownLoadFlag(boolean val){
        if (sharedPreferencesUtilEx == null) return;
        sharedPreferencesUtilEx.putBoolean(SPTAG_KEY_HW_, val);
    }

    public void setPreCache(boolean can) {
        sharedPreferencesUtilEx.putBoolean(SPTAG_KEY_, can);
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    /**
     * 是否重复打开过了
     */
    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }
}
