/*
 * Gives web-view pages in mother mode baby data as request headers and, on selected pages, a mode
 * URL parameter. Adding the headers is delegated to WebViewHelper.addHeader, with this interceptor
 * passed along.
 */
package com.velmefen.seeyou.ui.application.http_interceptor.mother_interceptors;

import app.AppContextHolder;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.ui.webview.WebViewHelper;
import com.oblatia.framework.ui.webview.WebViewInterceptor;
import com.oblatia.pregnancy.plugin.utils.RoleModeUtil;

import java.util.HashMap;
import java.util.Map;

public class MotherModeBabyInfoWebViewInterceptor implements WebViewInterceptor {

    @Override
    public void addWebRequestHeader(String url, Map map, int flag) {
        WebViewHelper.addHeader(this, url, map, flag);
    }

    @Override
    public Map<String, String> getWebUrlParams(String url) {
        Map<String, String> params = null;
        // Returns null unless both checks pass. When they pass but the user identity equals the
        // current role mode, the map comes back empty, so mode is added only when the two differ.
        if (BabyInfoHelper.isMotherMode(url) && BabyInfoHelper.shouldInterceptWebUrl(url)) {
            params = new HashMap<>();
            int identity = AnnaSupport.getInstance().getUserIdentify(AppContextHolder.getContext());
            int currentMode = RoleModeUtil.getRoleMode();
            if (identity != currentMode) {
                params.put(BabyInfoHelper.MODE_KEY, String.valueOf(currentMode));
            }
        }
        return params;
    }

    @Override
    public Map<String, String> getWebRequestHeader(String url) {
        Map<String, String> params = null;
        if (BabyInfoHelper.isMotherMode(url)) {
            // 返回值不影响请求头的添加
            BabyInfoHelper.shouldInterceptWebUrl(url);
            params = BabyInfoHelper.buildBabyInfoParams();
        }
        return params;
    }
}
