/*
 * Captures the application context at construction and adds a fixed set of page keys to the
 * AnalyticsAgent whitelist, with initAnalytics handing the registration to registerAnalyticsPages.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.content.Context;

import app.AppContextHolder;
import com.quavolix.wukong.analytics.AnalyticsAgent;

/*
    广告相关的初始化内容
 */
public class AdAnalyticsInitializer {
    private String tag = "ADInit";
    private Context context;

    public AdAnalyticsInitializer() {
        context = AppContextHolder.getContext();
    }

    public void start() {

    }

    private void initAnalytics() {
        registerAnalyticsPages();
    }

    private void registerAnalyticsPages() {
        // Nine page keys are added, one call each, and adding or removing a line here changes
        // which pages the AnalyticsAgent whitelist holds.
        AnalyticsAgent.addToWhiteList("vegetable");
        AnalyticsAgent.addToWhiteList("mother");
        AnalyticsAgent.addToWhiteList("hotword");
        AnalyticsAgent.addToWhiteList("goods_result");
        AnalyticsAgent.addToWhiteList("index");
        AnalyticsAgent.addToWhiteList("details");
        AnalyticsAgent.addToWhiteList("brand");
        AnalyticsAgent.addToWhiteList("live");
        AnalyticsAgent.addToWhiteList("play_back");
    }
}
