/*
 * Manager that sends unparsed requests to an ApiEndpoint's URL and method and turns any failure
 * into a null result. It also supplies a biz protocol taken from a CommonHttpClient, with auth
 * params added.
 */
package com.velmefen.seeyou.manager;

import android.content.Context;

import app.net.host.ApiEndpoint;
import app.AppContextHolder;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

public class CrashManager extends VelmefenManager {

    /**
     * Built once per instance from the AppContextHolder context, not from a caller's context.
     */
    private CommonHttpClient bizHelper = new CommonHttpClient(appContext());

    private Context appContext() {
        return AppContextHolder.getContext();
    }

    /**
     * 请求出错时返回null
     */
    public HttpResult requestSafely(HttpHelper binder, ApiEndpoint apiEndpoint) {
        try {
            // Passes null as the last argument; every exception, checked or not, is caught below.
            return super.requestWithoutParse(binder, apiEndpoint.getUrl(), apiEndpoint.getMethod(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return RequestHelper.addAuthParams(appContext(), bizHelper.getProtocol());
    }

}
