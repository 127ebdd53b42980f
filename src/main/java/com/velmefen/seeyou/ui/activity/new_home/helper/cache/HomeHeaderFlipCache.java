/*
 * Stores two home-header snapshots, a HomeHeaderFlipHelper.FlipInfo and a HomeHeadV2InfoCache, as
 * fastjson strings in one MmkvStore. Each key ends with the current user id, so every user has
 * separate entries. The getters parse the JSON back and return null when the entry is empty or any
 * step fails, and clearing writes an empty string instead of removing the key. A save skips
 * writing when the object equals the last one this instance saved.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.cache;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.velmefen.seeyou.skin.controller.SkinUserIdProvider;
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeaderFlipHelper;
import com.velmefen.seeyou.ui.activity.period.head.viewmodel.HomeHeadV2InfoCache;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

public class HomeHeaderFlipCache {
    private static final String CACHE_NAME = "ui_show_cache_utils";
    private MmkvStore store;
    /**
     * Last objects saved in this process, compared with equals to skip repeat writes. They start
     * as null, and the clear methods do not reset them.
     */
    private HomeHeaderFlipHelper.FlipInfo cachedFlipInfo;
    private HomeHeadV2InfoCache cachedHeadInfoV2;

    /**
     * If the store cannot be created it stays null. Each later method then catches and logs the
     * exception, so the getters return null and saves and clears write nothing.
     */
    private HomeHeaderFlipCache() {
        try {
            store = new MmkvStore(AppContextHolder.getContext(), CACHE_NAME, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder class puts off creating the instance until getInstance is first called, and class
     * initialization makes sure that happens once.
     */
    private static class SingletonHolder {
        private static HomeHeaderFlipCache instance = new HomeHeaderFlipCache();
    }

    public static HomeHeaderFlipCache getInstance() {
        return SingletonHolder.instance;
    }

    @Nullable
    public HomeHeaderFlipHelper.FlipInfo getFlipInfoCache() {
        try {
            // The user id is read on every call, so after a user switch this reads the new user's
            // entry.
            String json = store.getString("homeheader_fliphelper_cache" + SkinUserIdProvider.getInstance().getUserId2(AppContextHolder.getContext()), "");
            if (!StringUtils.isEmpty(json)) {
                return JSON.parseObject(json, HomeHeaderFlipHelper.FlipInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public HomeHeadV2InfoCache getHeadInfoV2Cache() {
        try {
            String json = store.getString("homeheader_fliphelper_cache_v2" + SkinUserIdProvider.getInstance().getUserId2(AppContextHolder.getContext()), "");
            if (!StringUtils.isEmpty(json)) {
                return JSON.parseObject(json, HomeHeadV2InfoCache.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void clearFlipInfoCache() {
        try {
            store.putString("homeheader_fliphelper_cache" + SkinUserIdProvider.getInstance().getUserId2(AppContextHolder.getContext()), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearHeadInfoV2Cache() {
        try {
            store.putString("homeheader_fliphelper_cache_v2" + SkinUserIdProvider.getInstance().getUserId2(AppContextHolder.getContext()), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void saveFlipInfoCache(HomeHeaderFlipHelper.FlipInfo cache) {
        try {
            // A null cache is never stored, and an object equal to the last saved one is not
            // written again.
            if (cache == null || cache.equals(cachedFlipInfo)) {
                return;
            }
            String json = JSON.toJSONString(cache);
            if (!StringUtils.isEmpty(json)) {
                store.putString("homeheader_fliphelper_cache" + SkinUserIdProvider.getInstance().getUserId2(AppContextHolder.getContext()), json);
            }
            // This is recorded even when the JSON came out empty and nothing was written.
            this.cachedFlipInfo = cache;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveHeadInfoV2Cache(HomeHeadV2InfoCache cache) {
        try {
            if (cache == null || cache.equals(cachedHeadInfoV2)) {
                return;
            }
            String json = JSON.toJSONString(cache);
            if (!StringUtils.isEmpty(json)) {
                store.putString("homeheader_fliphelper_cache_v2" + SkinUserIdProvider.getInstance().getUserId2(AppContextHolder.getContext()), json);
            }
            this.cachedHeadInfoV2 = cache;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
