package com.oblatia.framework.http;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;

import java.util.Map;

/**
 * Holds the one hook that the app sets to add its common values (country, language, rights ...)
 * to every request's params, JSON body, headers and builder, and to the H5 pages' request info.
 * Without a hook every filter gives back what it was given.
 */
public class RequestHookManager {

    public interface RequestHook {
        Map<String, String> filterParams(String url, Map<String, String> params, Object attach);

        JSONObject filterJson(JSONObject json);

        Map<String, String> filterHeaders(String url, Map<String, String> headers, Object attach);

        RequestBuilder filterBuilder(String url, RequestBuilder builder, Object attach);

        org.json.JSONObject filterResponse(org.json.JSONObject json, Object attach);
    }

    private static final RequestHookManager INSTANCE = new RequestHookManager();

    private RequestHook hook;

    public static RequestHookManager getInstance() {
        return INSTANCE;
    }

    public void setHook(RequestHook hook) {
        this.hook = hook;
    }

    public RequestHook getHook() {
        return hook;
    }

    public Map<String, String> filterHeaders(String url, Map<String, String> headers, Object attach) {
        return hook == null || headers == null ? headers : hook.filterHeaders(url, headers, attach);
    }

    public RequestBuilder filterBuilder(String url, RequestBuilder builder, Object attach) {
        return hook == null || builder == null ? builder : hook.filterBuilder(url, builder, attach);
    }

    public org.json.JSONObject filterResponse(org.json.JSONObject json, Object attach) {
        return hook == null || json == null ? json : hook.filterResponse(json, attach);
    }
}
