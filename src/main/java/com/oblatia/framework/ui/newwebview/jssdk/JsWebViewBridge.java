package com.oblatia.framework.ui.newwebview.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.oblatia.dilutions.Router;
import com.oblatia.framework.ui.newwebview.QuavolixWebView;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import callback.ResultCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsWebViewBridge {

    private final static String TAG = "JSSDKWebViewBridge";

    private QuavolixWebView webView;
    private Activity activity;
    private Handler mainHandler = null;//main handler

    public JsWebViewBridge(Activity activity, QuavolixWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Created on first use; only postMessage asks for it.
     */
    private Handler getHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Returns true once the route has been opened. Returns false for null, unparseable JSON, or a
     * message with neither name.
     */
    private boolean processMessage(final String message) {
        if (message == null) {
            return false;
        }
        try {
            JSONObject jo = new JSONObject(message);
            final String methodName = jo.optString("methodName");
            final String eventName = jo.optString("eventName");
            // optInt gives 0 when callback_id is absent.
            final int callbackId = jo.optInt("callback_id");
            JSONObject dataParams = jo.optJSONObject("data");
            if (dataParams == null) {
                dataParams = new JSONObject();
            }
            if (StringUtils.isEmpty(methodName) && StringUtils.isEmpty(eventName)) {
                return false;
            }
            boolean isMethodCall = false;
            boolean isEventCall = false;
            String callbackPath = "";
            if (!StringUtils.isEmpty(methodName)) {
                callbackPath = methodName;
                if (!callbackPath.startsWith("/")) {
                    callbackPath = "/" + callbackPath;
                }
                isMethodCall = true;
            }
            if (!StringUtils.isEmpty(eventName)) {
                // When both names are present, the event name overwrites the path but both flags
                // stay set, so the result is sent both ways.
                callbackPath = eventName;
                if (!callbackPath.startsWith("/")) {
                    callbackPath = "/" + callbackPath;
                }
                // Event messages are also echoed back to the page at once as type=callback, before
                // the route runs.
                isEventCall = true;
                //需要特殊处理
                JsSdkDispatcher.getInstance().sendCallback(webView, jo);
            }
            Logger2.info(TAG, "走callback模式");
            String url = "oblatia://" + callbackPath + "?params=" + new String(Base64Util2.encode(dataParams.toString().getBytes()));
            HashMap<String, Object> paramsMap = new HashMap<>();
            final SoftReference<Activity> softActivity = new SoftReference<>(activity);
            // The activity and webview entries are added only when the activity field is non-null.
            if (softActivity.get() != null) {
                paramsMap.put("activity", activity);
                paramsMap.put("webview", webView);
            }
            boolean finalIsMethodCall = isMethodCall;
            boolean finalIsEventCall = isEventCall;
            String finalCallbackPath = callbackPath;
            paramsMap.put("callback", new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    try {
                        // A String, an org.json JSONObject or a fastjson JSONObject is turned into
                        // text; anything else, including null, ends up as an empty object.
                        String resultObj = "";
                        if (result != null && result instanceof String) {
                            resultObj = (String) result;
                        }
                        if (result != null && result instanceof JSONObject) {
                            resultObj = result.toString();
                        }
                        if (result != null && result instanceof com.alibaba.fastjson.JSONObject) {
                            resultObj = result.toString();
                        }
                        String eventName = finalCallbackPath;
                        // Strips the leading slash so the reply carries the bare name, e.g.
                        // /getUser becomes getUser.
                        if (eventName.startsWith("/")) {
                            eventName = finalCallbackPath.substring(finalCallbackPath.indexOf("/") + 1);
                        }
                        Object resultData = new JSONObject();
                        if (!StringUtils.isEmpty(resultObj)) {
                            // Text that is neither a JSON object nor a JSON array leaves
                            // resultData as an empty object.
                            try {
                                resultData = new JSONObject(resultObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    resultData = new JSONArray(resultObj);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        if (finalIsMethodCall) {
                            JsSdkDispatcher.getInstance().sendMethodCallback(webView, eventName, callbackId, resultData);
                        }
                        if (finalIsEventCall) {
                            JsSdkDispatcher.getInstance().sendEventCallback(webView, eventName, resultData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            Router.getInstance().open(url, paramsMap);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * WebView calls this on a background thread, so it only logs and posts to the main thread. The
     * message is parsed twice: here for the permission check, then again in processMessage.
     */
    @JavascriptInterface
    public void postMessage(final String message) {
        try {
            Logger2.info(TAG, "postMessage:" + message);
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jo = new JSONObject(message);
                        String methodName = jo.optString("methodName");
                        int callbackId = jo.optInt("callback_id");
                        // checkMethodAllowed has already answered a refused call with 401, so it
                        // is just dropped here.
                        if (!JsSdkDispatcher.getInstance().checkMethodAllowed(webView, methodName, callbackId)) {
                            return;
                        }
                        processMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
