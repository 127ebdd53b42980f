/*
 * Groups string scenario identifiers for banner, interstitial, rewarded video, native and splash
 * ad placements as constants in a nested class, each following the same name_ad_show_1 pattern.
 */
package com.quavolix.crsdk.intl.utils;

public class AdConst {
    public static class SCENARIO_ID {

        // 首页banner场景 格式为banner_广告展示位置_频控id
        public static final String BANNER_AD_SCENARIO = "banner_ad_show_1";
        // 插屏场景
        public static final String INTERSTITIAL_AD_SCENARIO = "interstitial_ad_show_1";
        // 激励视频场景 格式为reward_video_广告展示位置_频控id
        public static final String REWARD_VIDEO_AD_SCENARIO = "reward_video_ad_show_1";

        // 原生广告
        public static final String NATIVE_AD_SCENARIO = "native_ad_show_1";

        // 开屏场景
        public static final String SPLASH_AD_SCENARIO = "splash_ad_show_1";
    }
}
