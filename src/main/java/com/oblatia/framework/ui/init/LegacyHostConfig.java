/*
 * Adds host entries keyed either by SERVER_ names or by raw base URLs, with values chosen per
 * environment. Each environment method fills all entries with the environment prefix and then
 * overrides a few with fixed hosts. FrameworkHostConfig calls these methods after writing its own
 * entries, so any raw-URL key written here replaces the value it set.
 */
package com.oblatia.framework.ui.init;

import com.oblatia.framework.ui.http.HostConfig;

import java.util.Map;

import app.net.host.HostMapListener;

/**
 * 旧版域名映射，键为 SERVER_ 名称或原始地址
 */
public class LegacyHostConfig implements HostMapListener {

    /**
     * apply default host
     */
    @Override
    public void applyDefault(Map<String, String> urls) {
        // Reads the raw view URL key, not SERVER_VIEW, so that entry must already be present. With
        // no entry the value becomes "null/help".
        urls.put("SERVER_EXPLAIN", urls.get("https://view.appsvc.example") + "/help");
    }

    /**
     * apply pre product host
     */
    @Override
    public void applyPreProduct(Map<String, String> urls) {
        // 预发使用预发的地址请求接口
        String ht = "yf-";
        // The prefix "yf-" is applied first, and the puts below then replace the prefixed values
        // for SERVER_S, SERVER_YOUZIJIE, SERVER_GA and several raw hosts.
        putHostsWithPrefix(urls, ht);

        urls.put("SERVER_S", "https://yf.s.appsvc.example");
        urls.put("SERVER_YOUZIJIE", "https://test.h5.m.mainsite.example");
        // SERVER_GA and the baby, pay and third-party API hosts go back to production bases,
        // matching what FrameworkHostConfig set before this runs, so those keys end up unprefixed.
        urls.put("SERVER_GA", "https://ga.intlsvc.example");
        urls.put("https://mini.wxapp.example/api", "https://shop.wxapp.example");
        urls.put("https://mini.wxapp.example/api", "https://mini-1.wxapp.example/api");
        urls.put("https://api.ximalaya.com", "https://api.ximalaya.com");
        urls.put("https://baby.appsvc.example", "https://baby.appsvc.example");
        urls.put("https://pay.appsvc.example", "https://pay.appsvc.example");
        urls.put("https://nodejs-user.appsvc.example", "https://yf-nodejs-user.appsvc.example");
    }

    /**
     * Common entries take fixed production values with no prefix.
     */
    @Override
    public void applyCommon(Map<String, String> urls) {
        //api
        urls.put("SERVER_OBLATIA", "https://www.mainsite.example");
        //wei xin
        urls.put("SERVER_WEIXIN_API", "https://api.weixin.qq.com");
    }

    @Override
    public void applyDev(Map<String, String> urls) {
        String ht;
        ht = "dev-";
        putHostsWithPrefix(urls, ht);
        // Dev points SERVER_S and SERVER_YOUZIJIE at the shared test hosts, as FrameworkHostConfig
        // does for the matching raw keys.
        urls.put("SERVER_S", "https://test.s.appsvc.example");

        urls.put("SERVER_YOUZIJIE", "https://test.h5.m.mainsite.example");
        urls.put("https://mini.wxapp.example/api", "https://test.wx.mainsite.example/api");
        urls.put("https://mini.wxapp.example/api", "https://mini-1.wxapp.example/api");
    }

    @Override
    public void applyTest(Map<String, String> urls) {
        // Same as dev except for the "test-" prefix.
        String ht = "test-";
        putHostsWithPrefix(urls, ht);
        urls.put("SERVER_S", "https://test.s.appsvc.example");
        urls.put("SERVER_YOUZIJIE", "https://test.h5.m.mainsite.example");
        urls.put("https://mini.wxapp.example/api", "https://test.wx.mainsite.example/api");
        urls.put("https://mini.wxapp.example/api", "https://mini-1.wxapp.example/api");
    }

    @Override
    public void applyRelease(Map<String, String> urls) {
        // An empty prefix gives every SERVER_ name its production host and maps each raw key to
        // itself.
        String ht = "";
        putHostsWithPrefix(urls, ht);
    }

    @Override
    public void applyTestQa(Map<String, String> urls) {
        // Test-qa differs from test only in its prefix.
        String ht = "test-qa-";
        putHostsWithPrefix(urls, ht);
        urls.put("SERVER_S", "https://test.s.appsvc.example");
        urls.put("SERVER_YOUZIJIE", "https://test.h5.m.mainsite.example");
        urls.put("https://mini.wxapp.example/api", "https://test.wx.mainsite.example/api");
        urls.put("https://mini.wxapp.example/api", "https://mini-1.wxapp.example/api");
    }

    /**
     * 按环境前缀填充各域名的映射
     */
    private void putHostsWithPrefix(Map<String, String> urls, String ht) {
        urls.put("SERVER_S", "https://" + ht + "s.appsvc.example");
        urls.put("SERVER_YOUZIJIE", "https://" + ht + "h5.m.mainsite.example");
        urls.put("SERVER_DATA", "https://" + ht + "data.intlsvc.example");
        urls.put("SERVER_CALENDAR", "https://" + ht + "diaries.intlsvc.example");
        urls.put("SERVER_NEWS", "https://" + ht + "news.appsvc.example");
        urls.put("SERVER_COMMUNITY", "https://" + ht + "community.intlsvc.example");
        urls.put("SERVER_PRODUCT", "https://" + ht + "coin.appsvc.example");
        urls.put("SERVER_FRIEND", "https://" + ht + "users.intlsvc.example");
        urls.put("SERVER_DYNAMIC", "https://" + ht + "friends.appsvc.example");
        urls.put("SERVER_VIEW", "https://" + ht + "view.appsvc.example");
        urls.put("SERVER_GA", "https://" + ht + "ga.intlsvc.example");
        urls.put("SERVER_HAWKEYE", "https://" + ht + "hawkeye.appsvc.example");
        urls.put("SERVER_NEWS_NODE", "https://" + ht + "news-node.appsvc.example");
        urls.put("SERVER_AD", "https://" + ht + "ad.appsvc.example");
        // 微信小程序
        urls.put("https://mini.wxapp.example/api", "https://" + ht + "mini.wxapp.example/api");
        //biz
        urls.put("https://tools-node.appsvc.example", "https://" + ht + "tools-node.appsvc.example");
        // From here the keys are raw base URLs or HostConfig getter results, prefixed the same way
        // as in FrameworkHostConfig, so for keys both classes write the values agree.
        urls.put("https://mp.mainsite.example", "https://" + ht + "mp.mainsite.example");
        urls.put("https://gravidity.intlsvc.example", "https://" + ht + "gravidity.intlsvc.example");
        urls.put("https://try.appsvc.example", "https://" + ht + "try.appsvc.example");
        urls.put("https://data.intlsvc.example/", "https://" + ht + "data.intlsvc.example/");

        urls.put("https://gravidity.intlsvc.example", "https://" + ht + "gravidity.intlsvc.example");
        urls.put("https://api.dratevio.shopsvc.example", "https://" + ht + "api.dratevio.shopsvc.example");
        urls.put("https://tools.appsvc.example", "https://" + ht + "tools.appsvc.example");
        urls.put("https://api.ximalaya.com", "https://" + ht + "api.ximalaya.com");
        urls.put("https://baby.appsvc.example", "https://" + ht + "baby.appsvc.example");
        urls.put("https://pay.appsvc.example", "https://" + ht + "pay.appsvc.example");
        urls.put("https://nodejs-user.appsvc.example", "https://" + ht + "nodejs-user.appsvc.example");
        urls.put(HostConfig.getCmsHost(), "https://" + ht + "cms.intlsvc.example");
        urls.put(HostConfig.getChatHost(), "https://" + ht + "chat.intlsvc.example");
        //sub
        urls.put(HostConfig.getSubHost(), "https://" + ht + "sub.intlsvc.example");
        //权益
        urls.put(HostConfig.getUserRightHost(), "https://" + ht + "user-right.intlsvc.example");
        urls.put(HostConfig.getAbHost(), "https://" + ht + "ab.intlsvc.example");
        // The search host is written only here, not by FrameworkHostConfig.
        urls.put("https://search.appsvc.example", "https://" + ht + "search.appsvc.example");
        urls.put(HostConfig.getTequanHost(), "https://" + ht + "tequan.appsvc.example");

        //common
        urls.put("https://common.shopsvc.example", "https://" + ht + "common.shopsvc.example");
    }
}
