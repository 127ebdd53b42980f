package com.oblatia.framework.ui.init;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.mountain.Mountain;

import java.util.HashMap;
import java.util.Map;

/**
 * HostConfig 的域名映射：各环境的映射来自 FrameworkHostConfig。设置了本地后台地址
 * （ConfigManager.getBackendUrl）时，经 HttpHelper 和 Mountain 发出的请求在 OkHttp 层都改发到它；
 * 应用内的地址（白名单、签名等看到的）不变。
 * 代码里同一服务的地址有几套占位域名（表里的 users.intlsvc、ApiEndpoint 的 users.alpha-app、HostConfig 的
 * users.hostb ...）：表里每个地址也以同组的其他域名登记，值相同。
 */
public class HostConfigCallback extends FrameworkHostConfig {

    /**
     * the placeholder domains that name the same servers; the first is the tables' own. A domain the code
     * uses for servers of both of the first two groups is in both (their server names do not overlap).
     */
    private static final String[][] SAME_DOMAINS = {
            {".intlsvc.example", ".alpha-app.example", ".hostb.example", ".service.example", ".app.example",
                    ".mobileapp.example", ".legacy-app.example", ".door-api.example"},
            {".appsvc.example", ".beta-app.example", ".hosta.example", ".portal.example", ".service.example", ".app.example",
                    ".app-service.example", ".webapp.example", ".site.example", ".mini.example"},
            {".mainsite.example", ".gamma-app.example", ".hostc.example", ".media.example"},
            {".healthsvc.example", ".hostd.example"},
            {".shopsvc.example", ".hoste.example"},
            {".wxapp.example", ".delta-app.example", ".hostf.example"},
    };

    /**
     * hosts that the code names and no table holds: each stands for itself in every environment, as
     * applyCommon's outside hosts do.
     */
    private static final String[] OWN_HOSTS = {
            "https://weather.example", "https://tips.example", "https://users.example", "https://cms.example",
            "https://records.example", "https://pages.example", "https://pages.example/help", "https://ad-api.example",
            "https://api-mall.gamma-app.example", "https://api-baby.media.example", "https://shop.delta-app.example/api",
    };

    private static BackendRedirect redirect;

    public HostConfigCallback() {
        String backend = ConfigManager.getBackendUrl();
        if (backend != null && backend.length() > 0 && redirect == null) {
            redirect = new BackendRedirect();
            Mountain.addInterceptor(redirect);
            HttpHelper.addNetworkInterceptor(redirect);
        }
    }

    @Override
    public void applyCommon(Map<String, String> urls) {
        super.applyCommon(urls);
        for (String host : OWN_HOSTS) {
            urls.put(host, host);
        }
    }

    /**
     * After the defaults, each address of the tables is put under the other names of its group too
     * (an address the tables hold under that name keeps its own value).
     */
    @Override
    public void applyDefault(Map<String, String> urls) {
        super.applyDefault(urls);
        Map<String, String> tables = new HashMap<>(urls);
        for (String[] same : SAME_DOMAINS) {
            for (String domain : same) {
                for (Map.Entry<String, String> entry : tables.entrySet()) {
                    if (entry.getKey().startsWith("http") && entry.getKey().contains(domain)) {
                        for (String other : same) {
                            urls.putIfAbsent(entry.getKey().replace(domain, other), entry.getValue());
                        }
                    }
                }
            }
        }
    }
}
