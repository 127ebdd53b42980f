/*
 * Helpers for the id-based bridge protocol: getPayload pulls the nested payload object out of a
 * request, and handleJsBack answers it by calling the page's recv_native with the request id and a
 * {data, code, message} object.
 */
package com.oblatia.framework.ui.webview;

import android.webkit.WebView;

import com.oblatia.sdk.core.Logger2;

import org.json.JSONObject;

/**
 * WebView JS交互基类
 */
public class WebViewJsBase {
    private static final String TAG = "WebViewJsBase";

    /**
     * 获取数据信息
     *
     * @param payloadStr
     * @return
     */
    protected JSONObject getPayload(String payloadStr) {
        // Malformed JSON and a missing payload both yield an empty object, never null.
        try {
            JSONObject payload = new JSONObject(payloadStr);
            JSONObject data = payload.optJSONObject("payload");
            if (data != null) {
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * 处理JS回调
     *
     * @param webView
     * @param payloadStr
     * @param nativeData
     * @param code
     * @param message
     */
    protected void handleJsBack(WebView webView, String payloadStr, String nativeData, int code, String message) {
        try {
            JSONObject jsonObject = new JSONObject(payloadStr);
            // A missing id becomes an empty string, so recv_native is still called with "".
            String id = jsonObject.optString("id");


            JSONObject resultObject = new JSONObject();
            resultObject.put("data", nativeData);  // 处理协议的返回data   假定数据
            resultObject.put("code", code);
            resultObject.put("message", message);


            String resultStr = resultObject.toString();
            Logger2.debug(TAG,"==》result:" +resultStr);
            // The result is inlined as a script object literal, e.g. id 7 gives
            // javascript:recv_native("7",{"data":...,"code":200,"message":...}).
            webView.loadUrl("javascript:recv_native(\"" + id + "\"," + resultStr.toString() + ")");


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
