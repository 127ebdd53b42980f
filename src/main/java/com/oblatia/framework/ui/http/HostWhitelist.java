/*
 * Holds a static list of "//host" prefixes. initWhitelist appends all 22 constants in a fixed
 * order, and getWhitelist hands out the list itself. The leading "//" places each entry right
 * after the scheme of either http or https.
 */
package com.oblatia.framework.ui.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些host白名单维护
 *
 */
@Deprecated
public class HostWhitelist {
    /**
     * Some hosts here differ from HostConfig: for example, AD_PREFIX uses hosta while
     * HostConfig.AD_HOST uses hostb.
     */
    private static final String USERS_PREFIX = "//users.hosta.example";
    private static final String DIARIES_PREFIX = "//diaries.hosta.example";
    private static final String DATA_PREFIX = "//data.hosta.example";
    private static final String CIRCLE_PREFIX = "//circle.hosta.example";
    private static final String NEWS_PREFIX = "//news.hosta.example";
    private static final String S_PREFIX = "//s.hosta.example";
    private static final String COIN_PREFIX = "//coin.hosta.example";
    private static final String FRIENDS_PREFIX = "//friends.hosta.example";
    private static final String VIEW_PREFIX = "//view.hosta.example";
    private static final String WWW_PREFIX = "//www.hostc.example";
    private static final String H5_PREFIX = "//h5.m.hostc.example";
    private static final String GA_PREFIX = "//ga.hostb.example";
    private static final String HAWKEYE_PREFIX = "//hawkeye.hosta.example";
    private static final String NEWS_NODE_PREFIX = "//news-node.hosta.example";
    private static final String AD_PREFIX = "//ad.hosta.example";
    private static final String TOOLS_PREFIX = "//tools.hosta.example";
    private static final String TOOLS_NODE_PREFIX = "//tools-node.hosta.example";
    private static final String MP_PREFIX = "//mp.hostc.example";
    private static final String GRAVIDITY_PREFIX = "//gravidity.hostb.example";
    private static final String TRY_PREFIX = "//try.hosta.example";
    private static final String BABY_PREFIX = "//baby.hosta.example";
    private static final String PAY_PREFIX = "//pay.hosta.example";

    /**
     * A plain ArrayList shared by every caller, with no synchronization. It is empty until
     * initWhitelist runs.
     */
    private static final List<String> URL_WHITELIST = new ArrayList();

    /**
     * Returns the live list rather than a copy, so a caller's changes are visible to everyone.
     */
    public static List<String> getWhitelist() {
        return URL_WHITELIST;
    }

    /**
     * Each call appends all 22 entries again, so calling it twice leaves every prefix in the list
     * twice.
     */
    public static void initWhitelist() {
        URL_WHITELIST.add(DIARIES_PREFIX);
        URL_WHITELIST.add(USERS_PREFIX);
        URL_WHITELIST.add(NEWS_PREFIX);
        URL_WHITELIST.add(DATA_PREFIX);
        URL_WHITELIST.add(CIRCLE_PREFIX);
        URL_WHITELIST.add(S_PREFIX);
        URL_WHITELIST.add(COIN_PREFIX);
        URL_WHITELIST.add(FRIENDS_PREFIX);
        URL_WHITELIST.add(VIEW_PREFIX);
        URL_WHITELIST.add(WWW_PREFIX);
        URL_WHITELIST.add(H5_PREFIX);
        URL_WHITELIST.add(GA_PREFIX);
        URL_WHITELIST.add(HAWKEYE_PREFIX);
        URL_WHITELIST.add(NEWS_NODE_PREFIX);
        URL_WHITELIST.add(AD_PREFIX);
        URL_WHITELIST.add(TOOLS_PREFIX);
        URL_WHITELIST.add(TOOLS_NODE_PREFIX);
        URL_WHITELIST.add(MP_PREFIX);
        URL_WHITELIST.add(GRAVIDITY_PREFIX);
        URL_WHITELIST.add(TRY_PREFIX);
        URL_WHITELIST.add(BABY_PREFIX);
        URL_WHITELIST.add(PAY_PREFIX);
    }


}
