/*
 * Rewrites outgoing HTTP requests and inspects their responses as an HttpInterceptor.
 * beforeExecute resolves the request's protocol through HttpSignHelper and builds a header map
 * from it. It can extend the user agent with a client/channel suffix, adds version, young and oaid
 * headers, and appends signed params to the URL. It also moves an rn_request header marker into
 * data.extras. afterExecute reads that marker to turn a failed request's error message into an
 * empty JSON object, and for v2/v3 hosts it toasts the response message when the code is nonzero.
 * Both methods return early for URLs that GzipSkipList matches.
 */
package com.oblatia.framework.http;

import android.content.Context;
import android.text.TextUtils;

import app.FrameworkClient;
import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.framework.normal.NormalManager;
import com.oblatia.framework.util.ApiUrlChecks;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.volley.HttpContext;
import com.oblatia.sdk.common.http.volley.toolbox.HttpUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Http拦截器的实现类
 *
 *
 */

@Deprecated
public class V2Interceptor extends HttpInterceptor {
    private final static String TAG = "V2Interceptor";

    /**
     * Used for toasts, the channel lookup in the user-agent suffix, and version info lookup.
     */
    private Context context;
    // 用来判断是否需要 增加"QuavoLixClient/2.0.0"字段
    private boolean appendUserAgent = false;
    /**
     * Key shared by request headers and data.extras. In the headers a caller sets it to the string
     * "true"; beforeExecute then stores Boolean true in extras so afterExecute can recognize the
     * request.
     */
    private static final String RN_REQUEST_KEY = "rn_request";

    public static final int IGNORED_CODE_11000110 = 11000110;
    public static final int IGNORED_CODE_11001103 = 11001103;
    public static final int IGNORED_CODE_13102401 = 13102401;
    public static final int IGNORED_CODE_11001304 = 11001304;
    public static final int IGNORED_CODE_11005010 = 11005010;


    public V2Interceptor(Context context, boolean appendUserAgent) {
        this.context = context;
        this.appendUserAgent = appendUserAgent;
    }

    @Override
    public HttpResult afterExecute(InterceptorData data, HttpResult result) {

        // for rn
        try {
            // Matched URLs bypass all response handling, the same as the check at the top of
            // beforeExecute.
            if (data != null && GzipSkipList.getInstance().matches(data.url)) {
                return result;
            }
            if (!result.isSuccess()) {
                if (data.extras != null && data.extras.containsKey(RN_REQUEST_KEY)) {
                    // The stored value is unboxed here; beforeExecute only ever puts Boolean true
                    // under this key.
                    if ((boolean) data.extras.get(RN_REQUEST_KEY)) {
                        // 如果是rn 发来的请求，失败的时候返回一个空json
                        JSONObject object = new JSONObject();
                        String json = object.toString();
                        // The empty object "{}" goes into the error message, not the result body.
                        result.setErrorMsg(json);
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            // Failures here are only logged, and processing goes on to the toast checks.
            e.printStackTrace();
        }


        // There is nothing to inspect without a URL or a response body.
        if (data == null || StringUtils.isEmpty(data.url) || result == null || result.getResult() == null) {
            return result;
        }
        // Only requests accepted by HttpFilterRules.shouldSkip go on to toast handling; all others
        // return unchanged.
        if (!HttpFilterRules.shouldSkip(data)) {
            return result;
        }
        boolean host_v2 = ApiUrlChecks.isHostV2(data.url);
        boolean host_v3 = ApiUrlChecks.isHostV3(data.url);

        if (host_v2 || host_v3) {
            // Only bodies that look like a JSON object are parsed; arrays and plain text fall
            // through unchanged.
            if (result.getResult().toString().startsWith("{")) {
                try {
                    JSONObject obj = new JSONObject(result.getResult().toString());
                    // optInt yields 0 when code is absent or not numeric, so such bodies are
                    // treated as success and never toast.
                    int ret = obj.optInt("code");
                    String msg = obj.optString("message");

                    // URLs with a matching keyword never toast, even on error.
                    if (HttpFilterRules.containsUrlKeyword(data.url)) {
                        return result;
                    }
                    if (ret == 0) {
                        return result;
                    }
                    if (StringUtils.isEmpty(msg)) {
                        return result;
                    }
                    // Example: code 500 with message "failed" shows "failed" as a toast unless
                    // isApiCode(500) is true; the result itself is returned unchanged either way.
                    if (!HttpFilterRules.isApiCode(ret)) {
                        FrameworkClient.getInstance().showToastAction(context, msg);
                    }
                } catch (Exception e) {
                    // A body that starts with "{" but is not valid JSON lands here and is returned
                    // as is.
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public InterceptorData beforeExecute(InterceptorData data) {
        Map<String, String> headers = null;
        try {
            // Matched URLs go straight to the parent with no header changes.
            if (data != null && GzipSkipList.getInstance().matches(data.url)) {
                return super.beforeExecute(data);
            }
            if (data == null) {
                return super.beforeExecute(data);
            }
            if (data.url == null) {
                return super.beforeExecute(data);
            }
            if (data.protocol == null) {
                return super.beforeExecute(data);
            }
            // protocol may be replaced here, so every instanceof check below sees the resolved
            // object.
            data.protocol = HttpSignHelper.resolveProtocol(data.url, data.protocol);

            // The suffix is the client tag plus the channel in parentheses. The contains check
            // keeps it from being added twice when the same params pass through again.
            if (appendUserAgent && (data.protocol instanceof HttpParams2)) {
                HttpParams2 param = (HttpParams2) data.protocol;
                // The "QuavoLixClient" check stops the suffix from being added twice when the same
                // params pass through again.
                if (param.isAppendUserAgent() && !StringUtils.isBlank(param.getUa()) && !param.getUa().contains("QuavoLixClient")) {
                    param.setUa(param.getUa() + " QuavoLixClient/2.0.0 (" + ChannelUtil.getChannel(context) + ")");
                }
            }

            // HttpParams2 supplies its map through getMap; every other protocol builds one with
            // generate().
            Map<String, String> map = null;
            if (data.protocol instanceof HttpParams2) {
                map = ((HttpParams2) data.protocol).getMap();
            } else {
                map = data.protocol.generate();
            }
            // Ensures a user-agent entry exists so that the suffix step below has a value to
            // extend.
            if (!map.containsKey(HttpContext.KEY_USER_AGENT)) {
                map.put(HttpContext.KEY_USER_AGENT, HttpContext.VALUE_USER_AGENT);
            }

            // Applies the same suffix to the map's user-agent entry, which can differ from
            // param.getUa(). The contains check again prevents a double suffix.
            if (appendUserAgent) {
                if (!StringUtils.isEmpty(map.get(HttpContext.KEY_USER_AGENT))) {
                    if (data.protocol instanceof HttpParams2 && ((HttpParams2) data.protocol).isAppendUserAgent()) {
                        String ua = map.get(HttpContext.KEY_USER_AGENT);
                        if (!ua.contains("QuavoLixClient")) {
                            ua += " QuavoLixClient/2.0.0 (" + ChannelUtil.getChannel(context) + ")";
                            map.remove(HttpContext.KEY_USER_AGENT);
                            map.put(HttpContext.KEY_USER_AGENT, ua);
                        }
                    }
                }
            }

            TaggedValueHolder<String> versionInfo = NormalManager.getInstance().fetchVersionInfo(context);
            // is-em is added only when the version info is selected and the map does not already
            // carry that key.
            if (versionInfo != null && versionInfo.isSelected() && !map.containsKey("is-em")) {
                map.put("is-em", versionInfo.getValue());
            }
            // putAll lets the protocol map win on duplicate keys. When no headers exist, the map
            // object itself becomes data.headers, so the young and oaid writes below go into it.
            headers = data.headers;
            if (headers != null) {
                headers.putAll(map);
            } else {
                data.headers = map;
            }

            // For signed requests the params are copied into a new map and appended to the URL
            // query with UTF-8 encoding.
            if (data.params != null && data.params.isSign()) {
                Map<String, String> signParams = new HashMap<>();
                signParams.putAll(data.params.getParams());
                data.url = HttpUtils.appendParams(data.url, signParams, "UTF-8");
            }
            // 判断是否存在请求来自于rn，如果来自rn的时候如果网络请求失败，返回一个空json
            if (data.headers != null && data.headers.containsKey(RN_REQUEST_KEY)) {
                // A "true" marker is consumed: it is removed from the headers that are sent and
                // recorded in extras for afterExecute. Other values stay in the headers.
                if (data.headers.get(RN_REQUEST_KEY).equalsIgnoreCase("true")) {
                    data.headers.remove(RN_REQUEST_KEY);
                    data.extras.put(RN_REQUEST_KEY, true);
                }
            }

            // 添加年龄保护头部
            if (FrameworkClient.getInstance().isYoungMode()) {
                // young is set to "1" only when absent, so a caller's value is kept. It is removed
                // when young mode is off, so the header never disagrees with the client state.
                if (!data.headers.containsKey("young")) {
                    data.headers.put("young", "1");
                }
            } else {
                if (data.headers.containsKey("young")) {
                    data.headers.remove("young");
                }
            }

            // 添加oaid头部
            String oaid = FrameworkClient.getInstance().getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                // oaid follows the same rule: it is added only when absent and the client has one,
                // and removed when the client's oaid is empty.
                if (!data.headers.containsKey("oaid")) {
                    data.headers.put("oaid", oaid);
                }
            } else {
                if (data.headers.containsKey("oaid")) {
                    data.headers.remove("oaid");
                }
            }

        } catch (Exception e) {
            // On any failure the partly modified data is still handed to the parent.
            e.printStackTrace();
        }
        return super.beforeExecute(data);
    }

    @Override
    public String getUniqueName() {
        return "V2Interceptor";
    }

    @Override
    public int level() {
        // Returns the largest possible level; how levels order interceptors is decided by
        // HttpInterceptor.
        return Integer.MAX_VALUE;
    }

}
