/*
 * Adds common headers to outgoing requests and inspects JSON responses for error messages.
 * beforeExecute handles only trusted URLs: it calls addRequestHeaders unless the builder opts out
 * of common headers, then copies a JSON body's top-level fields into request parameters.
 * addRequestHeaders fills headers in a fixed sequence. It gets the stat-info value through the
 * AspectJ aspect, using one of two closures chosen by URL, and ends by handing the builder to
 * RequestHookManager. afterExecute parses versioned-API JSON bodies and may show the server's
 * message as a toast. The join-point static parts are built once at class load and shared by every
 * call.
 */
package com.oblatia.framework.ui.http;

import app.AppContextHolder;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.common.AppTypeResolver;
import com.oblatia.framework.common.TaggedValueHolder;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.http.RequestHookManager;
import com.oblatia.framework.normal.NormalManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.protocol.IUI;
import com.oblatia.framework.ui.utils.UserAgentUtils;
import com.oblatia.framework.util.ApiUrlChecks;
import com.oblatia.framework.util.AppInfoUtils;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.framework.util.StatInfoSigner;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.mountain.RequestBuilderExecutor;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.Iterator;
import java.util.TimeZone;

import abtest.AbTestManager;
import app.AppContextHolder;
import app.FrameworkClient;
import app.statinfo.StatInfoAesManager;

/**
 * 公共Header
 */
public class V2RequestInterceptor implements RequestBuilderExecutor {
    private static final String TAG = "V2RequestInterceptor";

    /**
     * Static join-point descriptions for the two ChannelUtil.getStatisticInfo overloads; built
     * once in initJoinPoints and passed to Factory.makeJP on every addRequestHeaders call.
     */
    private static JoinPoint.StaticPart STAT_INFO_CALLBACK_JOIN_POINT;
    private static JoinPoint.StaticPart STAT_INFO_URL_JOIN_POINT;

    /**
     * Never changed after construction, so beforeExecute always passes true as isOpenYouthAddLog
     * and buildUserAgent always appends the extra user-agent part.
     */
    private boolean enabled = true;

    private static final String ACCEPT_HEADER = "Accept";
    private static final String ACCEPT_ALL = "*/*";
    private static final String CONNECTION_HEADER = "Connection";
    private static final String KEEP_ALIVE = "keep-alive";

    private static final String MODE_KEY = "mode";
    private static final String UA_KEY = "ua";

    private static final String USER_AGENT_HEADER = "User-Agent";
    private static final String VERSION_KEY = "version";
    private static final String V_KEY = "v";
    private static final String V1_KEY = "v1";

    private static final String PLATFORM_KEY = "platform";
    private static final String ANDROID_PLATFORM = "android";

    private static final String CLIENT_KEY = "client";

    private static final String DEVICE_ID_KEY= "device_id";

    private static final String MY_CLIENT_KEY = "myclient";
    private static final String SOURCE_KEY = "source";
    private static final String BUNDLE_ID_KEY = "bundleid";
    private static final String STAT_INFO_KEY = "statinfo";
    private static final String CHANNEL_ID_KEY = "channel_id";
    private static final String HOMETYPE_KEY = "hometype";
    private static final String EXP_KEY = "exp";
    private static final String ISOL_KEY = "isol";


    /**
     * The prefixes below are prepended to the real and virtual tokens, e.g. token abc becomes XDS
     * abc in Authorization or VDS abc in Authorization-Virtual.
     */
    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String XDS_PREFIX = "XDS ";
    private static final String AUTHORIZATION_VIRTUAL_HEADER = "Authorization-Virtual";
    private static final String VDS_PREFIX = "VDS ";
    private static final String CONTENT_SIGNATURE_HEADER = "Content-Signature";

    static {
        // Runs at class load, so both static parts exist before any instance builds headers.
        initJoinPoints();
    }

    // AspectJ 织入 ChannelUtil.getStatisticInfo 调用所需的连接点
    private static void initJoinPoints() {
        // The signature strings give each overload's declaring class, parameter types and names,
        // and String return type; addRequestHeaders later pairs these static parts with runtime
        // arguments.
        Factory factory = new Factory("V2RequestInterceptor.java", V2RequestInterceptor.class);
        STAT_INFO_CALLBACK_JOIN_POINT = factory.makeSJP("method-call",
                factory.makeMethodSig("29", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil",
                        "android.content.Context:boolean:com.oblatia.framework.util.ChannelUtil$StatInfoInterceptor",
                        "context:isV2:callback", "", "java.lang.String"), 298);
        STAT_INFO_URL_JOIN_POINT = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "getStatisticInfo", "com.oblatia.framework.util.ChannelUtil",
                        "android.content.Context:java.lang.String", "context:url", "", "java.lang.String"), 316);
    }

    /**
     * Builds package name, slash, version name, e.g. package a.b at version 2.1.0 gives a.b/2.1.0,
     * plus UserAgentUtils output when the flag is set. Any exception, such as a missing package
     * entry, returns an empty string instead of a partial value.
     */
    private String buildUserAgent(boolean isOpenYouthAddLog) {
        String userAgent = "";
        try {
            Context context = AppContextHolder.getContext();
            String appPkg = context.getPackageName();
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(appPkg, 0);
            userAgent = appPkg + "/" + pinfo.versionName;
            if (isOpenYouthAddLog) {
                userAgent += UserAgentUtils.buildUserAgent(AppContextHolder.getContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return userAgent;
    }

    // 被 AspectjUtil 环绕的原始调用
    static final String getStatisticInfo(V2RequestInterceptor interceptor, Context context, boolean isV2,
                                         ChannelUtil.StatInfoInterceptor callback, JoinPoint joinPoint) {
        // Ignores interceptor and joinPoint and forwards only context, flag and callback;
        // DeviceInfoClosure.run reaches ChannelUtil through this method.
        return ChannelUtil.getStatisticInfo(context, isV2, callback);
    }

    // 被 AspectjUtil 环绕的原始调用
    static final String getStatisticInfo(V2RequestInterceptor interceptor, Context context, String url,
                                         JoinPoint joinPoint) {
        // Same pattern for the URL overload, reached from StatInfoClosure.run.
        return ChannelUtil.getStatisticInfo(context, url);
    }

    /**
     * Returns null when url or httpMethod is null; otherwise it wraps the URL with a numeric
     * method code and null for the other two fields.
     */
    private HttpInterceptor.InterceptorData buildInterceptorData(String url, String httpMethod)
    {
        HttpInterceptor.InterceptorData interceptorData = null;
        if ( url != null && httpMethod != null)
        {
            // Each line overwrites method only on an exact, case-sensitive match, so PATCH gives
            // 7, while patch or any unknown name keeps 0, the same as GET.
            int method = 0;
            method = httpMethod.equals("GET") ? 0 : method;
            method = httpMethod.equals("POST") ? 1 : method;
            method = httpMethod.equals("PUT") ? 2 : method;
            method = httpMethod.equals("DELETE") ? 3 : method;
            method = httpMethod.equals("HEAD") ? 4 : method;
            method = httpMethod.equals("OPTIONS") ? 5 : method;
            method = httpMethod.equals("TRACE") ? 6 : method;
            method = httpMethod.equals("PATCH") ? 7 : method;
            interceptorData = new HttpInterceptor.InterceptorData(url,method,null, null);
        }
        return interceptorData;
    }

    @Override
    public Response afterExecute(Response response) {
        // A null response is passed straight back; every path returns the same object, so the only
        // effect of this method is a possible toast.
        if (response == null)
            return response;
        try
        {
            String url = response.getRequest().getUrl().toString();          //原始URL（包含参数）
            String method = response.getRequest().getMethod();               //HTTP METHOD
            HttpInterceptor.InterceptorData interceptorData = buildInterceptorData(url,method);
            // Processing continues only when buildInterceptorData returned null or
            // HttpFilterRules.shouldSkip returned true; otherwise the response is returned
            // untouched.
            if ( interceptorData != null && !HttpFilterRules.shouldSkip(interceptorData))
            {
                return response;
            }

            // Only URLs matched by either versioned check go further; others fall through to the
            // final return.
            boolean isApi =  ApiUrlChecks.isVersionedApiUrl(url);
            boolean isYouthApi = ApiUrlChecks.isVersionedUrl(url);
            if (isApi || isYouthApi ) {
                if (response.getBody() == null)
                {
                    return response;
                }
                // Bodies not starting with { are skipped, so JSON arrays, plain text and bodies
                // with leading whitespace are never parsed.
                if (!response.getBody().startsWith("{"))  //只拦截json串
                {
                    return response;
                }
                JSONObject jsonObject = JSON.parseObject(response.getBody());
                // A missing code or message keeps the default 0 or empty string, which the check
                // below treats as nothing to report.
                int code = 0;
                String message = "";
                if (jsonObject.containsKey("code")) {
                    code = jsonObject.getInteger("code");
                }
                if (jsonObject.containsKey("message")) {
                    message = jsonObject.getString("message");
                }
                // URLs containing a configured keyword are left alone before the code and message
                // are examined.
                if (HttpFilterRules.containsUrlKeyword(interceptorData.url))  // 包含URL 关键词
                {
                    return response;
                }
                // A toast needs both a nonzero code and a nonempty message, e.g. code 500 with
                // message X goes on, while code 0 with any message stops here.
                if (code == 0 || StringUtils.isEmpty(message)) {
                    return response;
                }
                // Codes accepted by isApiCode produce no toast; for the others the response tag
                // suppresses the toast only when it is a Boolean true.
                if (!HttpFilterRules.isApiCode(code))
                {
                    boolean bHit = false;
                    Object orgData = response.getTag();
                    if ( orgData != null && orgData instanceof Boolean)
                    {
                        Boolean isYoung = (Boolean)orgData;
                        if ( isYoung)
                        {
                            bHit = true;
                        }
                    }
                    if ( ! bHit)
                    {
                        FrameworkClient.getInstance().showToastAction(AppContextHolder.getContext(), message);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Parse or lookup failures are only logged; the response is still returned below.
            e.printStackTrace();
        }

        return response;

    }

    /**
     * A null builder returns at once. Headers are applied in two styles: add only when absent,
     * which keeps caller values, or remove then add, which always overwrites.
     * RequestHookManager.filterBuilder runs last so it sees every header set here.
     */
    public void addRequestHeaders(RequestBuilder builder, String url, boolean isOpenYouthAddLog) {
        if (builder == null) {
            return;
        }
        // An exception outside the inner try blocks stops the remaining steps and leaves the
        // headers added so far in place.
        try {
            if (StringUtils.isNull(builder.getHeaders().get(ACCEPT_HEADER))) {
                builder.addHeader(ACCEPT_HEADER, ACCEPT_ALL);
            }

            if (StringUtils.isNull(builder.getHeaders().get(CONNECTION_HEADER))) {
                builder.addHeader(CONNECTION_HEADER, KEEP_ALIVE);
            }

            // A null channel or page chain becomes an empty value, so these headers are still set.
            if (StringUtils.isNull(builder.getHeaders().get(MY_CLIENT_KEY))) {
                String myClient = ChannelUtil.getChannel(AppContextHolder.getContext());
                if (myClient == null) {
                    myClient = "";
                }
                builder.addHeader(MY_CLIENT_KEY, myClient);
            }
            if (StringUtils.isNull(builder.getHeaders().get(SOURCE_KEY))) {
                String source = ChannelUtil.getPageChain();
                if (source == null) {
                    source = "";
                }
                builder.addHeader(SOURCE_KEY, source);

            }

            // The real token is used when present and Authorization is unset. Otherwise the else
            // branch may add the virtual token, and this also happens when a real token exists but
            // Authorization was already set.
            String authToken = FrameworkClient.getInstance().getRealToken();
            if (!StringUtils.isNull(authToken)
                    && StringUtils.isNull(builder.getHeaders().get(AUTHORIZATION_HEADER))) {
                builder.addHeader(AUTHORIZATION_HEADER, XDS_PREFIX + authToken);
            } else {
                String codeToken = FrameworkClient.getInstance().getVirtualToken();
                if (!StringUtils.isNull(codeToken)
                        && StringUtils.isNull(builder.getHeaders().get(AUTHORIZATION_VIRTUAL_HEADER))) {
                    builder.addHeader(AUTHORIZATION_VIRTUAL_HEADER, VDS_PREFIX + codeToken);
                }
            }

            try {
                // hometype is sent only for value 1 and only if no caller set it; any other value
                // removes the header. A failure here is logged without stopping the rest.
                int hometype = CalendarDataManager.getHomeType();
                if (hometype == 1)
                {
                    if (StringUtils.isNull(builder.getHeaders().get(HOMETYPE_KEY)))
                    {
                        builder.removeHeader(HOMETYPE_KEY);
                        builder.addHeader(HOMETYPE_KEY, ""+CalendarDataManager.getHomeType());
                    }
                }
                else
                {
                    builder.removeHeader(HOMETYPE_KEY);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


            boolean isApi =   ApiUrlChecks.isVersionedApiUrl(url);
            boolean isYouthApi = ApiUrlChecks.isVersionedUrl(url);
            String statInfo = "";
            // URLs containing stats.host.example take the callback overload with isV2 false; all
            // others, including a null url, take the URL overload.
            if (url != null && url.contains("stats.host.example"))
            {
                Context context = AppContextHolder.getContext();
                ChannelUtil.StatInfoInterceptor jniStatInfoInterceptor =
                        new ChannelUtil.StatInfoInterceptor() {

                            @Override
                            public org.json.JSONObject interceptStatInfo(String url, org.json.JSONObject statInfo)
                            {
                                return super.interceptStatInfo(url, statInfo);
                            }

                            @Override
                            public String getSignedUrl(String url, org.json.JSONObject postData)
                            {
                                try
                                {
                                    // Signs the serialized post data; any failure, including a
                                    // null postData, is logged and null is returned.
                                    String postDataString = postData.toString();
                                    String signedUrl = StatInfoSigner.getInstance().sign(postDataString);
                                    return signedUrl;
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                return null;
                            }
                        };
                // The join point carries the same three arguments as the call; the closure state
                // repeats them with this first and the join point last, matching the slots
                // DeviceInfoClosure reads.
                JoinPoint joinPoint = Factory.makeJP(STAT_INFO_CALLBACK_JOIN_POINT, this, null,
                        new Object[]{context, Conversions.booleanObject(false), jniStatInfoInterceptor});
                AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
                Object[] closureState = {this, context, Conversions.booleanObject(false), jniStatInfoInterceptor, joinPoint};
                // Whatever the aspect's handler returns becomes statInfo; the closure gives that
                // handler a way to run the plain ChannelUtil call.
                statInfo = (String) aspectjUtil.handleGlobalGetDeviceInfo(
                        new DeviceInfoClosure(closureState).linkClosureAndJoinPoint(4096));
            }
            else
            {
                Context context = AppContextHolder.getContext();
                // Same arrangement for the URL overload, using StatInfoClosure's four-slot state.
                JoinPoint joinPoint = Factory.makeJP(STAT_INFO_URL_JOIN_POINT, this, null, context, url);
                AspectjUtil aspectjUtil = AspectjUtil.aspectOf();
                Object[] closureState = {this, context, url, joinPoint};
                statInfo = (String) aspectjUtil.handleGlobalGetDeviceInfo(
                        new StatInfoClosure(closureState).linkClosureAndJoinPoint(4096));
            }
            // Ignored hosts never carry statinfo, even when a caller set it. Otherwise an empty
            // value leaves the header as it is. An absent header gets the converted value for
            // versioned API URLs and the raw value elsewhere. A header that is already present is
            // replaced only for the stats host.
            if(StatInfoAesManager.INSTANCE.isIgnoredHost(url)) {
                builder.removeHeader(STAT_INFO_KEY);
            } else if(StringUtils.isNotEmpty(statInfo)) {
                if (StringUtils.isNull(builder.getHeaders().get(STAT_INFO_KEY))) {

                    if (isApi||isYouthApi) {
                        builder.addHeader(STAT_INFO_KEY, ChannelUtil.convertStatInfo(statInfo));
                    } else {
                        builder.addHeader(STAT_INFO_KEY, statInfo);
                    }

                } else {
                    if (url != null && url.contains("stats.host.example"))
                    {
                        builder.removeHeader(STAT_INFO_KEY);
                        builder.addHeader(STAT_INFO_KEY, statInfo);
                    }
                }

            }

            // mode is added only when absent.
            if (StringUtils.isNull(builder.getHeaders().get(MODE_KEY))) {
                builder.addHeaderValue(MODE_KEY, FrameworkClient.getInstance().getMode());
            }

            // The stats host and a null url skip this whole block of user-agent, version, channel,
            // AB test and recommendation headers.
            if ( url != null && !url.contains("stats.host.example"))
            {

                // ua and User-Agent follow the same rule: build a fresh value when absent,
                // otherwise append UserAgentUtils output unless the value already contains
                // SampleClient/.
                if (StringUtils.isNull(builder.getHeaders().get(UA_KEY))) {
                    builder.addHeader(UA_KEY, buildUserAgent(isOpenYouthAddLog));
                } else {
                    String userAgent = builder.getHeaders().get(UA_KEY);
                    if (!StringUtils.isNull(userAgent)) {
                        if (!userAgent.contains("SampleClient/")) {
                            userAgent = userAgent + UserAgentUtils.buildUserAgent(AppContextHolder.getContext());
                            builder.removeHeader(UA_KEY);
                            builder.addHeader(UA_KEY,
                                    userAgent);
                        }
                    }

                }
                if (StringUtils.isNull(builder.getHeaders().get(USER_AGENT_HEADER))) {
                    builder.addHeader(USER_AGENT_HEADER, buildUserAgent(isOpenYouthAddLog));
                } else {

                    String userAgent = builder.getHeaders().get(USER_AGENT_HEADER);
                    if (!StringUtils.isNull(userAgent)) {
                        if (!userAgent.contains("SampleClient/")) {
                            userAgent = userAgent + UserAgentUtils.buildUserAgent(AppContextHolder.getContext());
                            builder.removeHeader(USER_AGENT_HEADER);
                            builder.addHeader(USER_AGENT_HEADER,
                                    userAgent);
                        }
                    }
                }


                // is-em comes from the version info only when the holder exists and is selected,
                // and it never overrides a caller value.
                TaggedValueHolder<String> itemTagHolder = NormalManager.getInstance().fetchVersionInfo(AppContextHolder.getContext());
                if (itemTagHolder != null && itemTagHolder.isSelected()) {
                    if (StringUtils.isNull(builder.getHeaders().get("is-em"))) {
                        builder.addHeader("is-em", itemTagHolder.getValue());
                    }
                }
                if (isApi||isYouthApi) {
                    //API 接口不加这些公共参数
                } else {
                    if (StringUtils.isNull(builder.getHeaders().get(PLATFORM_KEY))) {
                        builder.addHeader(PLATFORM_KEY, ANDROID_PLATFORM);
                    }

                    try {

                        // v1 gets the raw version name only when it is valid; version and v get
                        // the three-segment form. An exception skips all three, but the steps
                        // below still run.
                        String appVersion = PackageUtil.getVersionName(AppContextHolder.getContext());
                        if (AppInfoUtils.isValidVersion(appVersion)) {
                            builder.addHeader(V1_KEY, appVersion);
                        }
                        appVersion = AppInfoUtils.toThreeSegmentVersion(appVersion);
                        builder.addHeader(VERSION_KEY, appVersion);
                        builder.addHeader(V_KEY, appVersion);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The same channel id fills both channel_id and bundleid, each only if absent.
                    String channel = ChannelUtil.getChannelId(AppContextHolder.getContext());
                    if (StringUtils.isNull(builder.getHeaders().get(CHANNEL_ID_KEY))) {

                        builder.addHeader(CHANNEL_ID_KEY, channel);
                    }
                    if (StringUtils.isNull(builder.getHeaders().get(BUNDLE_ID_KEY))) {

                        builder.addHeader(BUNDLE_ID_KEY, channel);
                    }

                    if (StringUtils.isNull(builder.getHeaders().get(CLIENT_KEY))) {
                        builder.addHeaderValue(CLIENT_KEY, AppTypeResolver.getAppType());
                    }

                }
                //ABTEST 参数传递
                String exp = AbTestManager.getInstance().getExp();
                // exp and isol overwrite existing values only when the AB test value is non-empty;
                // an empty value leaves any caller header in place.
                String isol = AbTestManager.getInstance().getIsol();

                if (!TextUtils.isEmpty(exp)) {
                    builder.removeHeader(EXP_KEY);
                    builder.addHeader(EXP_KEY, exp);
                }

                if (!TextUtils.isEmpty(isol)) {
                    builder.removeHeader(ISOL_KEY);
                    builder.addHeader(ISOL_KEY, isol);
                }

                // 推荐关闭判断
                if (!FrameworkClient.getInstance().isOpenPersonalRecommand()) {
                    // recomm is forced to 0 only when personal recommendation is off; when it is
                    // on, any existing value is kept.
                    builder.removeHeader("recomm");
                    builder.addHeader("recomm", "0");
                }
                // 广告推荐关闭判断
                if (!FrameworkClient.getInstance().isOpenAdRecommand()) {
                    // This header and open-person-eb-recomm are always rewritten: 2 when the
                    // setting is off, 1 when it is on.
                    builder.removeHeader("open-person-ad");
                    builder.addHeader("open-person-ad", "2");
                } else {
                    builder.removeHeader("open-person-ad");
                    builder.addHeader("open-person-ad", "1");
                }
                // 电商精选关闭判断
                if (!FrameworkClient.getInstance().isOpenEcoRecommend()) {
                    builder.removeHeader("open-person-eb-recomm");
                    builder.addHeader("open-person-eb-recomm", "2");
                } else {
                    builder.removeHeader("open-person-eb-recomm");
                    builder.addHeader("open-person-eb-recomm", "1");
                }
            }

            //儿童模式传递
            if ((FrameworkClient.getInstance().isYoungMode())) {
                // young is set to 1 in young mode and removed otherwise, for every URL including
                // the stats host.
                builder.removeHeader("young");
                builder.addHeaderValue("young", 1);
            } else {
                builder.removeHeader("young");
            }


            //OAID 添加
            String oaid = FrameworkClient.getInstance().getOaid();
            // oaid is replaced when available and removed when empty, so no earlier value remains
            // on the builder.
            if (!StringUtils.isEmpty(oaid)) {
                builder.removeHeader("oaid");
                builder.addHeader("oaid", oaid);
            } else {
                builder.removeHeader("oaid");//清理
            }

            try {

                //时区添加
                builder.removeHeader("zone");
                // Raw offset in milliseconds, without daylight saving, divided down to seconds,
                // e.g. UTC+8 gives 28800000 / 1000 = 28800 and UTC-5 gives -18000.
                builder.addHeaderValue("zone", TimeZone.getDefault().getRawOffset() / 1000);

                //语言带入
                builder.removeHeader("lang");
                // Appending an empty string turns the language value into a String; a failure in
                // zone or lang is logged, and the hook below still runs.
                builder.addHeader("lang",ProtocolInterpreter.getDefault().create(IUI.class).getLang()+"");
            } catch (Exception e){
                e.printStackTrace();
            }


            // Runs last for every URL, so the hook manager sees all headers set above.
            RequestHookManager.getInstance().filterBuilder(url,builder,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RequestBuilder beforeExecute(RequestBuilder builder) {
        try {
            // Only URLs that DomainManager trusts get common headers or body copying; a builder
            // flagged to ignore common headers still has its JSON body copied.
            String url =builder.getUrl().toString();
            boolean isTrustUrl = DomainManager.getInstance().isTrustedUrl(url);
            if (isTrustUrl) {
                if (!builder.isIgnoreCommonHeaders()) {
                    addRequestHeaders(builder, url, enabled);
                }
            }
            if (isTrustUrl) {
                if (builder.isJsonBody()) {
                    try {
                        /**
                         * 将 JSON body 中的字段同步添加为请求参数
                         */
                        String bodyData = builder.getBody();
                        // Each top-level key is added as a parameter with its value as a string,
                        // e.g. body {"a":"x"} adds a=x. A parse failure is logged, parameters
                        // added before it stay, and the builder is still returned.
                        org.json.JSONObject jsonObject = new org.json.JSONObject(bodyData);
                        Iterator<String> iterator = jsonObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = jsonObject.getString(key);
                            builder.addParam(key, value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    @Override
    public int level() {
        return Integer.MAX_VALUE;
    }
}
