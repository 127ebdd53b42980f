/*
 * Network side of the subscription feature: the constructor builds an HTTP client,
 * getHttpBizProtocol adds authentication parameters to that client's protocol, and
 * fetchSubscribeData sends a request to the knowledgeCategoryInfo endpoint with empty parameters,
 * returning the raw HttpResult unparsed. The request blocks, so IntlSubscribeController calls it
 * inside a background task.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe;

import app.AppContextHolder;

import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.premium.PremiumApi;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.StringRequestParams;

import java.util.TreeMap;

public class IntlSubscribeManager extends VelmefenManager {

    private CommonHttpClient httpClient;

    public IntlSubscribeManager() {
        this.httpClient = new CommonHttpClient(AppContextHolder.getContext());
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // Each call wraps the client's protocol with auth parameters before a request.
        return RequestHelper.addAuthParams(AppContextHolder.getContext(), this.httpClient.getProtocol());
    }

    /**
     * 拉取国际化订阅数据
     */
    public HttpResult fetchSubscribeData(){
        HttpResult httpResult = null;
        try {
            TreeMap<String, Object> params = new TreeMap<>();
            String url = PremiumApi.knowledgeCategoryInfo.getUrl();
            // Sends an empty parameter map and keeps the response unparsed.
            httpResult = FrameworkManager.requestWithoutParse(new HttpHelper(), url, PremiumApi.knowledgeCategoryInfo.getMethod(), getHttpBizProtocol(), new StringRequestParams(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null when the request threw.
        return httpResult;
    }
}
