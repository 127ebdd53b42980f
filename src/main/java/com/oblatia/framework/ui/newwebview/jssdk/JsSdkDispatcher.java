/*
 * Gates and delivers the native side of the H5 JS bridge. A process-wide singleton decides whether
 * the page loaded in a QuavolixWebView may call a native method, using a switch, a host list and
 * per-host scope strings read from DoorStore under h5_native_token. Refused calls are answered
 * with a code 401 callback. Event and method results are wrapped in JSON with a type field and
 * injected as a javascript: URL that passes them to
 * window.OblaTiaJSBridge.handleMessageFromNative, but only after the view's bridge flag is set.
 */
package com.oblatia.framework.ui.newwebview.jssdk;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.AppContextHolder;

import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.ui.newwebview.QuavolixWebView;
import com.oblatia.sdk.core.Logger2;

import door.DoorStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsSdkDispatcher {

    private static volatile JsSdkDispatcher instance;
    private final static String TAG = "JSSDK";

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static JsSdkDispatcher getInstance() {
        if (instance == null) {
            synchronized (JsSdkDispatcher.class) {
                if (instance == null) {
                    instance = new JsSdkDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * The payload is spliced into the script as a JSON literal. The outer setTimeout defers
     * delivery, and if the bridge object is not on window yet, delivery waits for the
     * OblaTiaJSBridgeReady event instead of failing.
     */
    private void callJs(QuavolixWebView webView, JSONObject jo) {
        webView.loadUrl("javascript:" + "setTimeout(function(){var func=function(){var result=" + jo.toString() + ";window.OblaTiaJSBridge.handleMessageFromNative(result)};"
            + "if(window.OblaTiaJSBridge){func()}else{" + "window.addEventListener(\"" + "OblaTiaJSBridgeReady"
            + "\",function(){setTimeout(func,"
            + 0 + ")},false)}" + "},0);");
    }

    /**
     * 权限验证
     ******/
    private boolean checkPermission(QuavolixWebView webView, String name) {
        // Returns true when the switch reads false, or when the URL is empty, trusted by
        // DomainManager, about:blank or a file URL. Returns false for a null view or any
        // exception. Every other URL is decided by the host list.
        try {
            //切换开关
            if (!DoorStore.getStatus(AppContextHolder.getContext(), "h5_native_token", true)) {
                return true;
            }
            if (webView == null) {
                return false;
            }
            String url = webView.getUrl();
            // A non-http current URL, for example a data: page, is replaced by the stored origin
            // URL when one exists.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (url != null && !url.startsWith("http") && !url.startsWith("https") && webView.getOriginUrl() != null)) {
                url = webView.getOriginUrl();
            }
            if (!TextUtils.isEmpty(url) && !DomainManager.getInstance().isTrustedUrl(url) && !"about:blank".equalsIgnoreCase(url) && !url.startsWith("file://")) {
                try {
                    Uri uri = Uri.parse(url);
                    JSONObject jo = DoorStore.getData(AppContextHolder.getContext(), "h5_native_token");
                    if (jo != null) {
                        boolean isFind = false;
                        String findUrl = "";
                        JSONArray ja = jo.optJSONArray("list");
                        if (ja != null) {
                            // The first matching entry wins, and its exact string becomes the key
                            // into scope.
                            for (int i = 0; i < ja.length(); i++) {
                                if (uri.getHost() != null && !TextUtils.isEmpty(ja.optString(i)) && isHostMatched(uri.getHost(), ja.optString(i))) {
                                    findUrl = ja.optString(i);
                                    isFind = true;
                                    break;
                                }
                            }
                        }
                        // A missing scope object, or an empty scope string for the matched entry,
                        // grants every method to that host.
                        if (isFind) {
                            JSONObject js = jo.optJSONObject("scope");
                            if (js == null) {
                                return true;
                            }
                            if (TextUtils.isEmpty(js.optString(findUrl))) {
                                return true;
                            }
                            // This is a substring test. With list ["a.com"] and scope
                            // {"a.com":"getUser,share"}, host m.a.com matches and name share is
                            // allowed because the scope string contains it.
                            return js.optString(findUrl).contains(name);
                        }
                    }
                    // Refused when there is no DoorStore data, no list, or no matching host.
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches exactly or on a dot boundary. Domain a.com matches a.com and x.a.com but not xa.com.
     * Domain .a.com matches x.a.com but not a.com itself.
     */
    private static boolean isHostMatched(String host, String domain) {
        if (host.equals(domain)) {
            return true;
        }
        if (domain.startsWith(".")) {
            return host.endsWith(domain);
        }
        return host.endsWith("." + domain);
    }

    /**
     * 发送事件回调
     *
     * @param webView
     * @param eventName
     * @param data
     */
    public void sendEventCallback(QuavolixWebView webView, String eventName, Object data) {
        // Builds {type:event, eventName, data}, leaving out data when it is null. The send is
        // skipped if the view is null or its bridge flag is false.
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "event");
            jo.put("eventName", eventName);
            if (data != null) {
                jo.put("data", data);
            }
            if (webView != null && webView.getLoadJSBridgeFinish()) {
                Logger2.info(TAG, "doEventCallback:" + jo.toString());
                callJs(webView, jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCallback(QuavolixWebView webView, JSONObject jo) {
        // Adds type=callback to the caller's own object and sends it with every other field
        // unchanged.
        try {
            jo.put("type", "callback");
            if (webView != null && webView.getLoadJSBridgeFinish()) {
                Logger2.info(TAG, "1doEventCallback:" + jo.toString());
                callJs(webView, jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送方法回调
     *
     * @param webView
     * @param methodName
     * @param callbackId
     * @param data
     */
    public void sendMethodCallback(QuavolixWebView webView, String methodName, int callbackId, Object data) {
        try {
            // callback_id lets the page match this reply to its original call.
            JSONObject jo = new JSONObject();
            jo.put("type", "callback");
            jo.put("methodName", methodName);
            jo.put("callback_id", callbackId);
            if (data != null) {
                jo.put("data", data);
            }
            if (webView != null && webView.getLoadJSBridgeFinish()) {
                Logger2.info(TAG, "doMethodCallback:" + jo.toString());
                callJs(webView, jo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkMethodAllowed(QuavolixWebView webView, String methodName, int callbackId) {
        // Returns false only after the refusal has been reported to the page with {code:401}.
        // Empty names and the request method skip the check, and an exception here lets the call
        // through.
        try {
            if (!TextUtils.isEmpty(methodName) && !TextUtils.equals(methodName, "request") && !checkPermission(webView, methodName)) {
                Logger2.info(TAG, "不允许该第三方:" + webView.getUrl() + " 调用该方法:" + methodName);
                JSONObject jo = new JSONObject();
                jo.put("code", 401);
                sendMethodCallback(webView, methodName, callbackId, jo);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
