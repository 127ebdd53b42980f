package com.oblatia.yunyu.babyweek.dratevio.helper;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.yunyu.babyweek.dratevio.protocol.HomeBaseToMainStub;

/**
 * Names the cache file of the pregnancy home data; each user has a file of their own.
 */
public class DratevioCacheHelper {

    public static DratevioCacheHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The cache file of the current user, e.g. "dratevio_home_cache_123".
     */
    public String getCacheName() {
        long uid = ProtocolInterpreter.getDefault().create(HomeBaseToMainStub.class).getUserIdReal();
        return "dratevio_home_cache_" + uid;
    }

    private static class InstanceHolder {
        private static final DratevioCacheHelper INSTANCE = new DratevioCacheHelper();
    }
}
