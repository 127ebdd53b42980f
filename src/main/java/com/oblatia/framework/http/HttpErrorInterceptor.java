/*
 * Runs after each request and always returns the result unchanged. When a listener is set and the
 * body is a JSON object, it copies the body's code onto the interceptor data and calls the
 * listener for a nonzero code that HttpFilterRules lists as an error.
 */
package com.oblatia.framework.http;

import android.content.Context;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 默认拦截器：返回的 code 是登记过的错误码（HttpFilterRules）时通知 ErrorListener
 */
public class HttpErrorInterceptor extends HttpInterceptor {

    public interface ErrorListener {
        void onHttpError(String url, int errorCode, String errorMessage, Object attach);
    }

    /**
     * 错误码对应的跳转（如去登录、去绑定手机），由外部登记
     */
    private static final Map<Class, Object> actionIntents = new ConcurrentHashMap<>();

    private final Context context;
    private ErrorListener errorListener;

    public HttpErrorInterceptor(Context context) {
        this.context = context;
    }

    public static Map<Class, Object> getActionIntents() {
        return actionIntents;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public String getUniqueName() {
        return "DefaultInterceptor";
    }

    @Override
    public HttpResult afterExecute(InterceptorData data, HttpResult result) {
        // With no listener the body is not parsed at all, so data.code is left unset as well.
        if (data == null || result == null || result.getResult() == null || errorListener == null) {
            return result;
        }
        String body = result.getResult().toString();
        // Only bodies that start with "{" are parsed: arrays, plain text and bodies with leading
        // whitespace pass through untouched.
        if (!body.startsWith("{")) {
            return result;
        }
        try {
            JSONObject json = new JSONObject(body);
            // A missing code reads as 0, which counts as success and never reaches the listener.
            int code = json.optInt("code");
            data.code = code;
            if (code != 0 && HttpFilterRules.isErrorCode(code)) {
                errorListener.onHttpError(data.url, code, json.optString("message"), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
