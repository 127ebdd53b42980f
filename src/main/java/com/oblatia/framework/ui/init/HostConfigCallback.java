package com.oblatia.framework.ui.init;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.mountain.Mountain;

/**
 * HostConfig 的域名映射：各环境的映射来自 FrameworkHostConfig。设置了本地后台地址
 * （ConfigManager.getBackendUrl）时，经 HttpHelper 和 Mountain 发出的请求在 OkHttp 层都改发到它；
 * 应用内的地址（白名单、签名等看到的）不变。
 */
public class HostConfigCallback extends FrameworkHostConfig {

    private static BackendRedirect redirect;

    public HostConfigCallback() {
        String backend = ConfigManager.getBackendUrl();
        if (backend != null && backend.length() > 0 && redirect == null) {
            redirect = new BackendRedirect();
            Mountain.addInterceptor(redirect);
            HttpHelper.addNetworkInterceptor(redirect);
        }
    }
}
