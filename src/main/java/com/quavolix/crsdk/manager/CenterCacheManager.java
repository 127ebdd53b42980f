package com.quavolix.crsdk.manager;

import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRPositionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Central ad cache. Ads are a stand-in here: nothing is loaded, so the cache stays empty and
 * holds only the server config that Configer keeps.
 */
public class CenterCacheManager {
    private static final CenterCacheManager INSTANCE = new CenterCacheManager();

    public static CenterCacheManager Instance() {
        return INSTANCE;
    }

    public CRConfigModel getADConfig() {
        return PriorInitCacheManager.getConfigCache();
    }

    public void removeAdFromCache(String adId) {
    }

    public List<CRPositionModel> getLocalCache() {
        return new ArrayList<>();
    }

    public List<CRPositionModel> getLocalStockReport() {
        return new ArrayList<>();
    }
}
