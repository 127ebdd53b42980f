/*
 * Defines the named HTTP endpoints that ApiManager passes to NetManager on its non-MoutainManager
 * paths. Each static API joins a host prefix, a path constant and a request-use type, and is
 * created once when the class loads. Most of them use one fixed host string. The try, batch-stat
 * and onlyou endpoints get their host from HostConfig, which is read only once, at class
 * initialisation.
 */
package com.quavolix.crsdk.http;

import com.oblatia.framework.ui.http.HostConfig;

import app.net.host.ApiEndpoint;

public class API extends ApiEndpoint {

    /**
     * Passes all three values unchanged to ApiEndpoint. In this class requestUseType is only ever
     * 0 or 1, and ApiEndpoint decides what those values mean.
     */
    public API(String apiPrefix, String endpoint, int requestUseType) {
        super(apiPrefix, endpoint, requestUseType);
    }

    /**
     * These paths become full endpoints only when they are paired with a host in the API instances
     * below.
     */
    public static final String STR_AD_GET = "/api/v1/getad";
    public static final String STR_AD_PREGETAD = "/pregetad";
    public static final String STR_AD_PREMAIN = "/premain";
    public static final String STR_AD_STATIC = "/ad_statistics";
    public static final String STR_AD_START_STATICS = "/statistics/start";
    public static final String STR_AD_START_PAGE = "/statistics/startPage";
    public static final String STR_AD_CLOSE = "/ad_close";
    public static final String STR_AD_GET_CONFIG = "/api/config";
    public static final String STR_AD_LIST_FOR_STATICS = "/api/ad/positions";
    public static final String STR_AD_KUCUN_STATICS = "/statistics/position";
    public static final String STR_AD_SHOW_PERIOD_STATICS = "/statistics_exposure";
    public static final String STR_AD_PAGE_LOAD_STATICS = "/statistics_arrival";
    public static final String STR_AD_PAGE_SHARE_STATICS = "/statistics_share";
    public static final String STR_AD_PING_FAILED_STATICS = "/statistics_reportfail";
    public static final String STR_AD_STATISTICS_TRACE = "/statistics_trace";
    public static final String STR_AD_STATISTICS_TRACE_IP = "/ip";
    public static final String INTL_STR_AD_STATISTICS = "api/ad/stats";
    public static final String STR_TRY_FEEDS = "/feeds";
    public static final String STR_TRY_VIEWACT = "/viewact";
    public static final String STR_BATCH_STAT = "/batch_stat";
    public static final String STR_ONLY_YOU_INDEX = "/onlyou";
    public static final String STR_ONLY_YOU_STAT = "/stat";

    /**
     * On the fixed host, type 0 is used for the get, config, positions, trace-ip and pregetad
     * paths, and type 1 for every other path.
     */
    public static API AD_GET = new API("https://ad-api.example", STR_AD_GET, 0);

    public static API AD_STATIC = new API("https://ad-api.example", STR_AD_STATIC, 1);

    public static API AD_CLOSE = new API("https://ad-api.example", STR_AD_CLOSE, 1);

    public static API AD_GET_CONFIG = new API("https://ad-api.example", STR_AD_GET_CONFIG, 0);

    public static API AD_START_STATICS = new API("https://ad-api.example", STR_AD_START_STATICS, 1);

    public static API AD_LIST_FOR_STATICS = new API("https://ad-api.example", STR_AD_LIST_FOR_STATICS, 0);

    public static API AD_KUCUN_STATICS = new API("https://ad-api.example", STR_AD_KUCUN_STATICS, 1);

    public static API AD_SHOW_PERIOD_STATICS = new API("https://ad-api.example", STR_AD_SHOW_PERIOD_STATICS, 1);

    public static API AD_PAGE_LOAD_STATICS = new API("https://ad-api.example", STR_AD_PAGE_LOAD_STATICS, 1);

    public static API AD_PAGE_SHARE_STATICS = new API("https://ad-api.example", STR_AD_PAGE_SHARE_STATICS, 1);

    public static API AD_PING_FAILED_STATICS = new API("https://ad-api.example", STR_AD_PING_FAILED_STATICS, 1);

    public static API AD_STATISTICS_TRACE = new API("https://ad-api.example", STR_AD_STATISTICS_TRACE, 1);
    public static API AD_STATISTICS_TRACE_IP = new API("https://ad-api.example", STR_AD_STATISTICS_TRACE_IP, 0);

    /**
     * The host comes from a HostConfig getter that is called during class initialisation.
     * ONLY_YOU_INDEX and ONLY_YOU_STAT share one getter, and TRY_FEEDS and TRY_VIEWACT share
     * another.
     */
    public static API TRY_FEEDS = new API(HostConfig.getTryApiHost(), STR_TRY_FEEDS, 0);
    public static API TRY_VIEWACT = new API(HostConfig.getTryApiHost(), STR_TRY_VIEWACT, 0);
    /**
     * BATCH_STAT is the only HostConfig-based endpoint built with type 1.
     */
    public static API BATCH_STAT = new API(HostConfig.getAdGaHost(), STR_BATCH_STAT, 1);
    public static API ONLY_YOU_INDEX = new API(HostConfig.getOnlyouApiHost(), STR_ONLY_YOU_INDEX, 0);
    public static API ONLY_YOU_STAT = new API(HostConfig.getOnlyouApiHost(), STR_ONLY_YOU_STAT, 0);

    /**
     * Declared after the HostConfig endpoints but built with the fixed host. In static
     * initialisation order these two are created last.
     */
    public static API AD_PREGETAD = new API("https://ad-api.example", STR_AD_PREGETAD, 0);
    public static API AD_START_PAGE = new API("https://ad-api.example", STR_AD_START_PAGE, 1);

}
