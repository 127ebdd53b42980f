package com.velmefen.seeyou.manager.pregnancy;

import com.oblatia.framework.io.FileStoreProxy;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 孕育端配置管理类：商城入口的开关状态和展示时间段
 */
@Singleton
public class YbbAppConfigurationManager {

    /**
     * These keys name the stored entries, so changing a string loses values already saved under
     * the old one.
     */
    private static final String SHOW_MARKET_STATUS_KEY = "ybb_show_market_status";
    private static final String SHOW_MARKET_START_TIME_KEY = "ybb_show_market_start_time";
    private static final String SHOW_MARKET_END_TIME_KEY = "ybb_show_market_end_time";

    private static class SingletonHolder {
        private static final YbbAppConfigurationManager instance = new YbbAppConfigurationManager();
    }

    public static YbbAppConfigurationManager getInstance() {
        return SingletonHolder.instance;
    }

    @Inject
    public YbbAppConfigurationManager() {
    }

    /**
     * 商城入口开始时间
     */
    public String getShowMarketStartTime() {
        return FileStoreProxy.getString2(SHOW_MARKET_START_TIME_KEY);
    }

    /**
     * 商城入口结束时间
     */
    public String getShowMarketEndTime() {
        return FileStoreProxy.getString2(SHOW_MARKET_END_TIME_KEY);
    }

    /**
     * 商城入口开关状态
     */
    public boolean getShowMarketStatus() {
        // Defaults to false until a status has been stored.
        return FileStoreProxy.getBoolean(SHOW_MARKET_STATUS_KEY, false);
    }

    public void setShowMarketStatus(boolean showMarketStatus) {
        FileStoreProxy.putBoolean(SHOW_MARKET_STATUS_KEY, showMarketStatus);
    }
}
