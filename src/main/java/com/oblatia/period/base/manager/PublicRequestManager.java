package com.oblatia.period.base.manager;

import android.content.Context;

import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import app.net.host.ApiEndpoint;

/**
 * Requests shared by the period pages that need no page-specific manager: the answer comes back
 * unparsed, callers wrap it in their own event.
 */
public class PublicRequestManager extends VelmefenManager {

    /**
     * 推荐圈子 id：mode, period_cycle and period_length go as query parameters.
     */
    private static final ApiEndpoint COMMEND_ID =
            new ApiEndpoint("https://data.service.example", "/v2/recommend_circle", 0);

    private CommonHttpClient httpClient;

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        Context context = getContext();
        if (httpClient == null) {
            httpClient = new CommonHttpClient(context);
        }
        return RequestHelper.addAuthParams(context, httpClient.getProtocol());
    }

    /**
     * 推荐id
     */
    public HttpResult requestCommendId(int mode, int periodCycle, int periodLength) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mode", String.valueOf(mode));
        params.put("period_cycle", String.valueOf(periodCycle));
        params.put("period_length", String.valueOf(periodLength));
        return requestWithoutParse(new HttpHelper(), COMMEND_ID.getUrl(), COMMEND_ID.getMethod(),
                new RequestParams(params));
    }
}
