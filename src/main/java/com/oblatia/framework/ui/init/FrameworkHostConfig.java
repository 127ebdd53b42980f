/*
 * Fills a host map whose keys are base URLs as written in code and whose values are the base URLs
 * to use in the current environment. Each environment method first writes every known host with
 * that environment's prefix inserted after the scheme. It then overrides a few hosts with fixed
 * values and finally lets a LegacyHostConfig add its own entries for the same environment. Because
 * a put replaces an earlier value, the order of these steps decides the final mapping, and the
 * legacy step runs last, so it wins for any key both classes write.
 */
package com.oblatia.framework.ui.init;

import com.oblatia.framework.ui.http.HostConfig;

import java.util.Map;

import app.net.host.HostMapListener;

/**
 * Implements one callback per environment; the caller of HostMapListener decides which one runs.
 */
public class FrameworkHostConfig implements HostMapListener {

    /**
     * 旧版域名映射，在各环境配置后追加
     */
    private LegacyHostConfig legacyHosts = new LegacyHostConfig();

    @Override
    public void applyCommon(Map<String, String> urls) {
        // Maps the main site and a third-party API to themselves, so this callback leaves those
        // bases unchanged.
        urls.put("https://www.mainsite.example", "https://www.mainsite.example");
        urls.put("https://api.weixin.qq.com", "https://api.weixin.qq.com");
    }

    @Override
    public void applyRelease(Map<String, String> urls) {
        String ht;
        // An empty prefix makes each prefixed value equal its key, so release maps every listed
        // host to itself.
        ht = "";
        putHostsWithPrefix(urls, ht);
        // Delegation comes after the prefixed fill, so the legacy entries are added on top of it.
        legacyHosts.applyRelease(urls);
    }

    @Override
    public void applyPreProduct(Map<String, String> urls) {
        // 预发使用预发的地址请求接口
        String ht = "yf-";
        putHostsWithPrefix(urls, ht);

        // The s host is switched from the dash form the prefix gave it to a dot form, and the h5
        // host is pointed at a test host.
        urls.put("https://s.appsvc.example", "https://yf.s.appsvc.example");
        urls.put("https://h5.m.mainsite.example", "https://test.h5.m.mainsite.example");
        // These puts send the ga, baby and pay hosts and one third-party API back to their
        // production bases, replacing the prefixed values written just above.
        urls.put("https://ga.intlsvc.example", "https://ga.intlsvc.example");
        urls.put("https://mini.wxapp.example/api", "https://shop.wxapp.example");
        urls.put("https://mini.wxapp.example/api", "https://mini-1.wxapp.example/api");
        urls.put("https://api.ximalaya.com", "https://api.ximalaya.com");
        urls.put("https://baby.appsvc.example", "https://baby.appsvc.example");
        urls.put("https://pay.appsvc.example", "https://pay.appsvc.example");

        // Runs after all overrides, so legacy entries for shared keys take the final value.
        legacyHosts.applyPreProduct(urls);
    }

    @Override
    public void applyDefault(Map<String, String> urls) {
        // Derives the help base from whatever the view host currently maps to, so an environment
        // method must already have filled that key. With no entry, concatenating null yields
        // "null/help".
        urls.put("https://view.appsvc.example/help", urls.get("https://view.appsvc.example") + "/help");
    }

    @Override
    public void applyDev(Map<String, String> urls) {
        String ht;
        ht = "dev-";
        putHostsWithPrefix(urls, ht);
        // Dev, test and test-qa all point the s and h5 hosts to the same shared test hosts,
        // whatever their prefix.
        urls.put("https://s.appsvc.example", "https://test.s.appsvc.example");

        urls.put("https://h5.m.mainsite.example", "https://test.h5.m.mainsite.example");
        urls.put("https://mini.wxapp.example/api", "https://test.wx.mainsite.example/api");
        urls.put("https://mini.wxapp.example/api", "https://mini-1.wxapp.example/api");

        legacyHosts.applyDev(urls);
    }

    @Override
    public void applyTest(Map<String, String> urls) {
        // Test differs from dev only in its "test-" prefix and in the legacy callback it calls.
        String ht = "test-";
        putHostsWithPrefix(urls, ht);
        urls.put("https://s.appsvc.example", "https://test.s.appsvc.example");
        urls.put("https://h5.m.mainsite.example", "https://test.h5.m.mainsite.example");
        urls.put("https://mini.wxapp.example/api", "https://test.wx.mainsite.example/api");
        urls.put("https://mini.wxapp.example/api", "https://mini-1.wxapp.example/api");

        legacyHosts.applyTest(urls);
    }

    @Override
    public void applyTestQa(Map<String, String> urls) {
        String ht = "test-qa-";
        putHostsWithPrefix(urls, ht);
        urls.put("https://s.appsvc.example", "https://test.s.appsvc.example");
        urls.put("https://h5.m.mainsite.example", "https://test.h5.m.mainsite.example");
        urls.put("https://mini.wxapp.example/api", "https://test.wx.mainsite.example/api");
        urls.put("https://mini.wxapp.example/api", "https://mini-1.wxapp.example/api");

        legacyHosts.applyTestQa(urls);
    }

    /**
     * 按环境前缀填充各域名的映射
     */
    private void putHostsWithPrefix(Map<String, String> urls, String ht) {
        urls.put("https://s.appsvc.example", "https://" + ht + "s.appsvc.example");
        urls.put("https://h5.m.mainsite.example", "https://" + ht + "h5.m.mainsite.example");
        urls.put("https://youwenyouda-api.appsvc.example", "https://" + ht + "youwenyouda-api.appsvc.example");
        urls.put("https://data.intlsvc.example", "https://" + ht + "data.intlsvc.example");
        urls.put("https://diaries.intlsvc.example", "https://" + ht + "diaries.intlsvc.example");
        urls.put("https://push.intlsvc.example", "https://" + ht + "push.intlsvc.example");
        urls.put("https://news.appsvc.example", "https://" + ht + "news.appsvc.example");
        // Keys from HostConfig getters are used as returned, while their values are still built
        // from fixed host names plus the prefix.
        urls.put(HostConfig.getCommunityHost(), "https://" + ht + "community.intlsvc.example");
        urls.put("https://pushlog.appsvc.example", "https://" + ht + "pushlog.appsvc.example");
        urls.put("https://coin.appsvc.example", "https://" + ht + "coin.appsvc.example");
        urls.put("https://users.intlsvc.example", "https://" + ht + "users.intlsvc.example");
        urls.put("https://friends.appsvc.example", "https://" + ht + "friends.appsvc.example");
        urls.put("https://view.appsvc.example", "https://" + ht + "view.appsvc.example");
        urls.put("https://ga.intlsvc.example", "https://" + ht + "ga.intlsvc.example");
        urls.put("https://hawkeye.appsvc.example", "https://" + ht + "hawkeye.appsvc.example");
        urls.put("https://news-node.appsvc.example", "https://" + ht + "news-node.appsvc.example");
        urls.put("https://ad.intlsvc.example", "https://" + ht + "ad.intlsvc.example");
        // 微信小程序
        urls.put("https://mini.wxapp.example/api", "https://" + ht + "mini.wxapp.example/api");
        urls.put("https://mini.wxapp.example/api", "https://" + ht + "mini.wxapp.example/api");
        //biz
        urls.put("https://tools-node.appsvc.example", "https://" + ht + "tools-node.appsvc.example");
        urls.put("https://mp.mainsite.example", "https://" + ht + "mp.mainsite.example");
        urls.put("https://pregnancy.appsvc.example", "https://" + ht + "pregnancy.appsvc.example");
        urls.put("https://try.appsvc.example", "https://" + ht + "try.appsvc.example");
        // The data host with a trailing slash is a separate map key from the form without it, and
        // both get prefixed values.
        urls.put("https://data.intlsvc.example/", "https://" + ht + "data.intlsvc.example/");

        urls.put("https://gravidity.intlsvc.example", "https://" + ht + "gravidity.intlsvc.example");
        urls.put("https://api.dratevio.shopsvc.example", "https://" + ht + "api.dratevio.shopsvc.example");
        urls.put("https://tools.appsvc.example", "https://" + ht + "tools.appsvc.example");
        // Third-party API hosts are prefixed here too; pre-production later maps this one back to
        // itself.
        urls.put("https://api.ximalaya.com", "https://" + ht + "api.ximalaya.com");
        urls.put("https://baby.appsvc.example", "https://" + ht + "baby.appsvc.example");
        urls.put("https://pay.appsvc.example", "https://" + ht + "pay.appsvc.example");
        urls.put("https://nodejs-user.appsvc.example", "https://" + ht + "nodejs-user.appsvc.example");

        urls.put("https://try-api.appsvc.example", "https://" + ht + "try-api.appsvc.example");
        urls.put("https://ad-ga.intlsvc.example", "https://" + ht + "ad-ga.intlsvc.example");
        urls.put("https://onlyou-api.appsvc.example", "https://" + ht + "onlyou-api.appsvc.example");
        //游戏
        urls.put("https://api-fegame.appsvc.example", "https://" + ht + "api-fegame.appsvc.example");

        urls.put("https://bfe.mainsite.example", "https://" + ht + "bfe.mainsite.example");

        urls.put("https://svideo.appsvc.example", "https://" + ht + "svideo.appsvc.example");
        urls.put(HostConfig.getAbHost(), "https://" + ht + "ab.intlsvc.example");
        urls.put("https://jingqi.shopsvc.example", "https://" + ht + "jingqi.shopsvc.example");
        urls.put("https://pregnancy.appsvc.example", "https://" + ht + "pregnancy.appsvc.example");
        urls.put("https://myyq.appsvc.example", "https://" + ht + "myyq.appsvc.example");
        urls.put("https://api-bbj.mainsite.example", "https://" + ht + "api-bbj.mainsite.example");
        urls.put("https://applet.appsvc.example", "https://" + ht + "applet.appsvc.example");
        urls.put("https://beautify.appsvc.example", "https://" + ht + "beautify.appsvc.example");
        urls.put("https://beautify-ga.intlsvc.example", "https://" + ht + "beautify-ga.intlsvc.example");
        urls.put("https://tools.healthsvc.example", "https://" + ht + "tools.healthsvc.example");

        urls.put("https://gather.appsvc.example", "https://" + ht + "gather.appsvc.example");

        //common
        urls.put("https://common.intlsvc.example", "https://" + ht + "common.intlsvc.example");

        urls.put("https://api-youpin.mainsite.example", "https://" + ht + "api-youpin.mainsite.example");

        urls.put("https://kl.appsvc.example", "https://" + ht + "kl.appsvc.example");

        //金币
        urls.put("https://coin-api.shopsvc.example", "https://" + ht + "coin-api.shopsvc.example");
        //配置中心域名
        urls.put("https://config-service.intlsvc.example", "https://" + ht + "config-service.intlsvc.example");
        // From here most keys come from HostConfig getters and are paired with values built from
        // fixed names.
        urls.put(HostConfig.getCmsHost(), "https://" + ht + "cms.intlsvc.example");
        urls.put(HostConfig.getChatHost(), "https://" + ht + "chat.intlsvc.example");
        //sub
        urls.put(HostConfig.getSubHost(), "https://" + ht + "sub.intlsvc.example");
        //权益
        urls.put(HostConfig.getUserRightHost(), "https://" + ht + "user-right.intlsvc.example");
        //客服
        urls.put(HostConfig.getServicesImHost(), "https://" + ht + "services-im.appsvc.example");
        urls.put(HostConfig.getTequanHost(), "https://" + ht + "tequan.appsvc.example");
        urls.put("https://common.shopsvc.example", "https://" + ht + "common.shopsvc.example");
    }
}
