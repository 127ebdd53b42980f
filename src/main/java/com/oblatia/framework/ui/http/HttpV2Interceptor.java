/*
 * Prepares outgoing HTTP requests and inspects their results. beforeExecute edits the request in
 * place: it resolves the protocol, recomputes the statinfo parameter through an AspectJ
 * around-advice call, builds the user agent, merges protocol headers into the request headers,
 * appends signed params to the URL, and keeps the young, hometype, oaid, zone and lang headers in
 * step with current state. It also moves an rn_request header flag into extras. afterExecute reads
 * that flag to replace a failed result's error message with an empty JSON object. Otherwise
 * afterExecute may show the response's message as a toast for selected URLs.
 */
package com.oblatia.framework.ui.http;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.http.HttpParams2;
import com.oblatia.framework.http.HttpSignHelper;
import com.oblatia.framework.http.RequestHookManager;
import com.oblatia.framework.normal.NormalManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.IUI;
import com.oblatia.framework.ui.utils.UserAgentUtils;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.ApiUrlChecks;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.volley.HttpContext;
import com.oblatia.sdk.common.http.volley.toolbox.HttpUtils;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;
import app.FrameworkClient;
import app.statinfo.StatInfoAesManager;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class HttpV2Interceptor extends HttpInterceptor {
    private android.content.Context context;
    /**
     * Read once per request in beforeExecute. This private field is never assigned anywhere else
     * in the class, so user-agent appending stays enabled.
     */
    private boolean appendUserAgent = true;

    private static final String RN_REQUEST_KEY = "rn_request";
    private static final String HOMETYPE_KEY = "hometype";
    private static final String STATINFO_KEY = "statinfo";

    // Response codes
    public static final int CODE_11000110 = 11000110;
    public static final int CODE_11001103 = 11001103;
    public static final int CODE_13102401 = 13102401;
    public static final int CODE_11001304 = 11001304;
    public static final int CODE_11005010 = 11005010;

    private static final String UNIQUE_NAME = "V2Interceptor";

    // AspectJ JoinPoint statics for getStatisticInfo()
    private static JoinPoint.StaticPart STAT_JOIN_POINT_A;
    /**
     * B is used when statinfo is absent and gets added; A is used when an existing value is
     * replaced.
     */
    private static JoinPoint.StaticPart STAT_JOIN_POINT_B;

    static {
        // Runs at class load, so both static parts exist before any beforeExecute call passes them
        // to Factory.makeJP.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("V2Interceptor.java", HttpV2Interceptor.class);
        // Both static parts describe the same ChannelUtil call signature (Context and String
        // arguments, String result) and differ only in their last argument.
        STAT_JOIN_POINT_A = factory.makeSJP("method-call", factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context:java.lang.String", "context:url", "", "java.lang.String"), 82);
        STAT_JOIN_POINT_B = factory.makeSJP("method-call", factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil", "android.content.Context:java.lang.String", "context:url", "", "java.lang.String"), 84);
    }

    public HttpV2Interceptor(android.content.Context context) {
        this.context = context;
    }

    /**
     * Target of StatisticInfoClosure. Only context and url feed the result, and ChannelUtil
     * computes the statinfo string for that URL.
     */
    static final String getStatisticInfo(HttpV2Interceptor _this, android.content.Context context, String url, JoinPoint jp) {
        return ChannelUtil.getStatInfoWithUrl(context, url);
    }

    /**
     * Same computation as getStatisticInfo, reached through StatisticInfoAltClosure when statinfo
     * is being added rather than replaced.
     */
    static final String getStatisticInfoAlt(HttpV2Interceptor _this, android.content.Context context, String url, JoinPoint jp) {
        return ChannelUtil.getStatInfoWithUrl(context, url);
    }

    @Override
    public HttpResult afterExecute(InterceptorData interceptorData, HttpResult httpResult) {
        try {
            // A failed result for a request that beforeExecute flagged as rn_request gets "{}" as
            // its error message and skips the toast logic below. A non-Boolean flag or a null
            // result throws here, is caught, and falls through.
            if (!httpResult.isSuccess() && interceptorData.extras != null && interceptorData.extras.containsKey(RN_REQUEST_KEY)) {
                boolean isRnRequest = ((Boolean) interceptorData.extras.get(RN_REQUEST_KEY)).booleanValue();
                if (isRnRequest) {
                    httpResult.setErrorMsg(new JSONObject().toString());
                    return httpResult;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (interceptorData != null) {
            String url = interceptorData.url;
            if (!StringUtils.isBlank(url) && httpResult != null && httpResult.getResult() != null) {
                // Processing continues only when shouldSkip returns true; otherwise the result is
                // returned untouched.
                if (!HttpFilterRules.shouldSkip(interceptorData)) {
                    return httpResult;
                }
                boolean isSpecial1 = ApiUrlChecks.isVersionedApiUrl(interceptorData.url);
                boolean isSpecial2 = ApiUrlChecks.isVersionedUrl(interceptorData.url);
                if (isSpecial1 || isSpecial2) {
                    Object result = httpResult.getResult();
                    // Only bodies whose text starts with "{" are parsed, so arrays and plain text
                    // never raise a toast.
                    if (result.toString().startsWith("{")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("message");
                            // optInt and optString default to 0 and an empty string, so a body
                            // missing either field shows nothing. Example:
                            // {"code":5,"message":"busy"} on a matching URL toasts "busy" unless
                            // isApiCode(5) is true or the URL contains a filter keyword.
                            if (HttpFilterRules.containsUrlKeyword(url) || code == 0 || StringUtils.isBlank(msg)) {
                                // handled
                            } else if (!HttpFilterRules.isApiCode(code)) {
                                FrameworkClient.getInstance().showToastAction(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return httpResult;
    }

    @Override
    public InterceptorData beforeExecute(InterceptorData interceptorData) {
        // A null request is handed straight to the base class.
        if (interceptorData == null) {
            return super.beforeExecute(interceptorData);
        }
        try {
            String url = interceptorData.url;
            HttpBizProtocol protocol = interceptorData.protocol;
            if (url != null && protocol != null) {
                // Every later step works on the resolved protocol, so this replacement must come
                // first.
                interceptorData.protocol = HttpSignHelper.resolveProtocol(url, protocol);

                if (interceptorData.protocol instanceof HttpParams2) {
                    HttpParams2 httpParams = (HttpParams2) interceptorData.protocol;
                    RequestHookManager.getInstance().filterHeaders(interceptorData.url, httpParams.getMap(), null);

                    // For ignored hosts statinfo is stripped. For all other hosts it is always
                    // recomputed from the current URL, via join point A when a value existed and B
                    // when it did not.
                    if (StatInfoAesManager.INSTANCE.isIgnoredHost(interceptorData.url)) {
                        // Remove statinfo from params (ignored host)
                        if (httpParams.getMap().containsKey(STATINFO_KEY)) {
                            httpParams.getMap().remove(STATINFO_KEY);
                        }
                    } else {
                        // Regenerate statinfo for the request URL
                        if (httpParams.getMap().containsKey(STATINFO_KEY)) {
                            httpParams.getMap().remove(STATINFO_KEY);
                            Context appContext = AppContextHolder.getContext();
                            // The state array order (instance, context, URL, join point) must
                            // match the indexes the closure's run method reads. Whatever the
                            // advice returns, cast to String, becomes the new statinfo.
                            JoinPoint joinPoint = Factory.makeJP(STAT_JOIN_POINT_A, this, null, appContext, interceptorData.url);
                            httpParams.getMap().put(STATINFO_KEY,
                                (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new StatisticInfoClosure(new Object[]{this, appContext, interceptorData.url, joinPoint}).linkClosureAndJoinPoint(4096)));
                        } else {
                            Context appContext = AppContextHolder.getContext();
                            JoinPoint joinPoint = Factory.makeJP(STAT_JOIN_POINT_B, this, null, appContext, interceptorData.url);
                            httpParams.getMap().put(STATINFO_KEY,
                                (String) AspectjUtil.aspectOf().handleGlobalGetDeviceInfo(new StatisticInfoAltClosure(new Object[]{this, appContext, interceptorData.url, joinPoint}).linkClosureAndJoinPoint(4096)));
                        }
                    }
                }

                // Append user agent
                boolean shouldAppendUA = appendUserAgent;
                if (shouldAppendUA && (interceptorData.protocol instanceof HttpParams2)) {
                    HttpParams2 p = (HttpParams2) interceptorData.protocol;
                    if (p.isAppendUserAgent() && !StringUtils.isEmpty(p.getUa())) {
                        // Appends the client string to the protocol's own ua field, but not to a
                        // value that already carries it.
                        if (!p.getUa().contains("QuavoLixClient")) {
                            String oldUa = p.getUa();
                            p.setUa(oldUa + UserAgentUtils.buildUserAgent(context));
                        }
                    }
                }

                // Get existing headers (from protocol generate)
                Map headers;
                // For HttpParams2 the headers come from getMap, the same map the statinfo step
                // wrote into; other protocols build theirs with generate().
                if (interceptorData.protocol instanceof HttpParams2) {
                    headers = ((HttpParams2) interceptorData.protocol).getMap();
                } else {
                    headers = interceptorData.protocol.generate();
                }

                // Default user agent header
                if (!headers.containsKey(HttpContext.KEY_USER_AGENT)) {
                    // Guarantees a User-Agent entry, so the append step below always has a base
                    // value.
                    String defaultUserAgent = HttpContext.DEFAULT_USER_AGENT;
                    headers.put(HttpContext.KEY_USER_AGENT, defaultUserAgent);
                }

                // Append client info to the user agent header
                if (shouldAppendUA && !StringUtils.isBlank((String) headers.get(HttpContext.KEY_USER_AGENT))) {
                    // Only an HttpParams2 protocol with isAppendUserAgent gets the client string
                    // added to the header; other protocols keep the header as it is.
                    boolean useHttpParams2 = false;
                    if (interceptorData.protocol instanceof HttpParams2) {
                        HttpParams2 p2 = (HttpParams2) interceptorData.protocol;
                        if (p2.isAppendUserAgent()) {
                            useHttpParams2 = true;
                        }
                    }
                    if (useHttpParams2) {
                        Object currentUaVal = headers.get(HttpContext.KEY_USER_AGENT);
                        // The "QuavoLixClient" check keeps the client string from being appended
                        // twice when the value already carries it.
                        if (!((String) currentUaVal).contains("QuavoLixClient")) {
                            Object currentVal = headers.get(HttpContext.KEY_USER_AGENT);
                            String ua = UserAgentUtils.buildUserAgent(context);
                            String newVal = ((String) currentVal) + ua;
                            headers.remove(HttpContext.KEY_USER_AGENT);
                            headers.put(HttpContext.KEY_USER_AGENT, newVal);
                        }
                    }
                }

                // is-em header
                TaggedValueHolder<String> versionInfo = NormalManager.getInstance().fetchVersionInfo(context);
                // is-em is added only when the version info is selected, and an existing is-em
                // header is never overwritten.
                if (versionInfo != null && versionInfo.isSelected() && !headers.containsKey("is-em")) {
                    headers.put("is-em", (String) versionInfo.getValue());
                }

                // Merge protocol headers into the request headers
                if (interceptorData.headers != null) {
                    // putAll lets protocol headers override request headers that share a key. With
                    // no request headers, the protocol map is assigned as the request headers.
                    interceptorData.headers.putAll(headers);
                } else {
                    interceptorData.headers = headers;
                }

                // Append request params to the URL
                RequestParams requestParams = interceptorData.params;
                if (requestParams != null && requestParams.isSign()) {
                    Map<String, String> paramCopy = new HashMap<>();
                    paramCopy.putAll(interceptorData.params.getParams());
                    // Only signed params are appended to the URL, taken from a HashMap copy and
                    // encoded as UTF-8.
                    interceptorData.url = HttpUtils.appendQueryParams(interceptorData.url, paramCopy, "UTF-8");
                }

                // Move the rn_request flag from the headers to the extras
                Map<String, String> extraParams = interceptorData.headers;
                // An exception in this step or the young-mode step reaches the outer catch, which
                // skips every later step; the blocks after that have their own catches.
                if (extraParams != null && extraParams.containsKey(RN_REQUEST_KEY)) {
                    String rnVal = interceptorData.headers.get(RN_REQUEST_KEY);
                    // Only a value equal to "true" (ignoring case) moves to extras, and any other
                    // value stays in the headers.
                    if (rnVal.equalsIgnoreCase("true")) {
                        interceptorData.headers.remove(RN_REQUEST_KEY);
                        interceptorData.extras.put(RN_REQUEST_KEY, Boolean.TRUE);
                    }
                }

                // Young mode params
                if (FrameworkClient.getInstance().isYoungMode()) {
                    // young and hometype follow current state on every request: added when on (an
                    // existing value is kept) and removed when off.
                    if (!interceptorData.headers.containsKey("young")) {
                        interceptorData.headers.put("young", "1");
                    }
                } else if (interceptorData.headers.containsKey("young")) {
                    interceptorData.headers.remove("young");
                }

                // Calendar home type
                try {
                    // Has its own try block, so a failure here still lets the oaid, zone and lang
                    // steps run.
                    if (CalendarDataManager.getHomeType() == 1) {
                        if (!interceptorData.headers.containsKey(HOMETYPE_KEY)) {
                            interceptorData.headers.put(HOMETYPE_KEY, "1");
                        }
                    } else if (interceptorData.headers.containsKey(HOMETYPE_KEY)) {
                        interceptorData.headers.remove(HOMETYPE_KEY);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // OAID header
                try {
                    String oaid = FrameworkClient.getInstance().getOaid();
                    // TextUtils.isEmpty treats null as empty, so a missing OAID removes any stale
                    // oaid header.
                    if (!TextUtils.isEmpty(oaid)) {
                        if (!interceptorData.headers.containsKey("oaid")) {
                            interceptorData.headers.put("oaid", oaid);
                        }
                    } else if (interceptorData.headers.containsKey("oaid")) {
                        interceptorData.headers.remove("oaid");
                    }

                    // Timezone and language headers
                    try {
                        if (interceptorData.headers.containsKey("zone")) {
                            interceptorData.headers.remove("zone");
                        }
                        // Raw offset in seconds, ignoring daylight saving. UTC+8 gives 28800000
                        // ms, sent as "28800", and UTC-5 is sent as "-18000". The value is
                        // replaced on every request.
                        interceptorData.headers.put("zone", "" + TimeZone.getDefault().getRawOffset() / 1000);

                        if (interceptorData.headers.containsKey("lang")) {
                            interceptorData.headers.remove("lang");
                        }
                        String lang = ProtocolInterpreter.getDefault().create(IUI.class).getLang();
                        // String concatenation turns a null language into the text "null".
                        interceptorData.headers.put("lang", "" + lang);
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        // Every path, including caught failures, ends here with the request as far as it was
        // updated.
        return super.beforeExecute(interceptorData);
    }

    @Override
    public String getUniqueName() {
        return UNIQUE_NAME;
    }

    @Override
    public int level() {
        return Integer.MAX_VALUE;
    }
}
