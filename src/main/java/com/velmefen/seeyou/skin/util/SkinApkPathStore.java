/*
 * Lazily created singleton that keeps the unzip path for skin APKs in a named PreferenceStore,
 * opened with the application context when the instance is built.
 */
package com.velmefen.seeyou.skin.util;

import com.oblatia.framework.io.PreferenceStore;

import app.AppContextHolder;

/**
 * 皮肤市场用的参数本地存储
 */
public class SkinApkPathStore {

    private String PREF_NAME = "skin_market_flutter_sp";
    private PreferenceStore prefs = new PreferenceStore(AppContextHolder.getContext(), PREF_NAME, false);


    public static SkinApkPathStore getInstance() {
        return SkinApkPathStore.InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static final SkinApkPathStore INSTANCE = new SkinApkPathStore();
    }
    protected SkinApkPathStore() {}

    public String getUnzipApkPath() {
        // Returns an empty string until a path has been saved.
        return prefs.getString("unzip_apk_path", "");
    }

    public void setUnzipApkPath(String unzip_apk_path) {
        prefs.putString("unzip_apk_path", unzip_apk_path);
    }

}
