/*
 * Singleton that reports a user share of a post or topic through the inherited throttle.
 * requestShare builds the parameters, creates a fresh network call and passes it to request as the
 * waiter, so the call is enqueued only when the key's entry is unlocked. The single instance is
 * created on first access.
 */
package com.oblatia.period.base.container;

import android.text.TextUtils;

import app.uri.UriParamsUtil;
import com.google.gson.Gson;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.core.Logger2;
import forum.UserShareApi;

import java.util.HashMap;

/**
 * 分享请求器
 */
public class ShareRequester extends RequestThrottle {

    public static final int TYPE_POST = 0;
    public static final int TYPE_TOPIC = 1;

    public static ShareRequester getInstance() {
        return SingletonHolder.instance;
    }

    public void share(RequestKey key, int type, int targetId, int toType) {
        // Passes no URI, so bi_uri is never sent from this path.
        requestShare(key, type, targetId, toType, null);
    }

    public void requestShare(RequestKey key, int type, int targetId, int toType, String biUri) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("target_id", targetId);
        params.put("to_type", toType);
        // bi_uri is added only for posts, and only when the given URI yields a non-empty parameter
        // string.
        if (type == TYPE_POST && !TextUtils.isEmpty(biUri)){
            String uriParams = UriParamsUtil.getParamsString(biUri);
            if (!TextUtils.isEmpty(uriParams)){
                params.put("bi_uri", uriParams);
            }
        }
        Logger2.debug("requestAfterShare", new Gson().toJson(params));
        Call<NetResponse<Object>> call = Mountain.getInstance("https://community.example").createService(UserShareApi.class).fetchUserShare(params);
        request(key, call, new ShareRetryListener(this, call, key));
    }

    private ShareRequester() {
    }

    private static class SingletonHolder {
        private static ShareRequester instance = new ShareRequester();
    }
}
