package com.velmefen.seeyou.skin.manager;

import android.content.Context;

import app.FrameworkClient;

/**
 * Names the skin market's cache files per user, so one account never reads another's cache.
 */
public class SkinCacheHelper {

    public static SkinCacheHelper getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        static final SkinCacheHelper INSTANCE = new SkinCacheHelper();
    }

    private SkinCacheHelper() {
    }

    /**
     * The suffix of the current user's cache file names: "_" and the user id (0 when logged out).
     */
    public String getCacheSuffix(Context context) {
        return "_" + FrameworkClient.getInstance().getUserId();
    }
}
