/*
 * Performs the push-related HTTP requests: fetching push configuration and reporting a new user.
 * Each request builds a JSON body, attaches the protocol returned by getHttpBizProtocol with auth
 * parameters added, and returns the HttpResult from HttpHelper.execute. An HttpException or
 * IOException is printed and turned into a null result, so callers must check for null.
 */
package com.oblatia.pushsdk.http;

import android.content.Context;

import api.PushApi;
import app.AppContextHolder;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PushHttpManager extends VelmefenManager {
    private Context context;
    private CommonHttpClient protocolHelper;

    public PushHttpManager(Context context) {
        this.context = context;
    }

    public HttpResult requestPushConfig() {
        try {
            Map<String, Object> map = new HashMap<>();
            HttpHelper httpHelper = new HttpHelper();
            // The empty map sends an empty JSON body.
            return httpHelper.execute(PushApi.PUSH_CONFIG.getUrl(), PushApi.PUSH_CONFIG.getMethod(), getHttpBizProtocol(), new JsonRequestParams(map));

        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public HttpResult requestNewUser() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("type", "new_user");
            // The cast assumes addAuthParams returns an HttpParams2; otherwise a
            // ClassCastException is thrown, which neither catch handles, so it reaches the caller.
            HttpParams2 params = (HttpParams2) getHttpBizProtocol();
            // The app's distribution channel from ChannelUtil is sent as the client value.
            String myClient = ChannelUtil.getChannel(AppContextHolder.getContext());
            params.setMyClient(myClient);
            HttpHelper httpHelper = new HttpHelper();
            return httpHelper.execute(PushApi.NEW_USER.getUrl(), PushApi.NEW_USER.getMethod(), params, new JsonRequestParams(map));
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // Auth parameters are added again on each call, using the protocol of the cached client.
        return RequestHelper.addAuthParams(context, getHttpProtocolHelper().getProtocol());
    }

    public CommonHttpClient getHttpProtocolHelper() {
        // The client is created on first use and reused for later requests.
        if (protocolHelper == null) {
            protocolHelper = new CommonHttpClient(context);
        }
        return protocolHelper;
    }
}
