/*
 * Runs HTTP requests synchronously and passes each one through a chain of registered interceptors.
 * A static init must first build the shared HttpContext, since the constructor takes its network
 * and cache from it. execute wraps its arguments in an AspectJ join point and closure and hands
 * them to an around hook; the closure leads to executeRequest. executeRequest counts the call,
 * lets interceptors rewrite it by ascending level, builds a request class from the params type,
 * runs it on the SyncNetworkPerformer, and shows the HttpResult to the interceptors. Interceptors,
 * the data listener, config and context are static and shared by all instances.
 */
package com.oblatia.sdk.common.http;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor.InterceptorData;
import com.oblatia.sdk.common.http.config.OKHttpConfig;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.volley.HttpContext;
import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.common.http.volley.Response;
import com.oblatia.sdk.common.http.volley.SyncNetworkPerformer;
import com.oblatia.sdk.common.http.volley.toolbox.FileExRequest;
import com.oblatia.sdk.common.http.volley.toolbox.HttpConfig;
import com.oblatia.sdk.common.http.volley.toolbox.JsonArrayExtRequest;
import com.oblatia.sdk.common.http.volley.toolbox.JsonExtRequest;
import com.oblatia.sdk.common.http.volley.toolbox.StringExtRequest;
import com.oblatia.sdk.core.Availability;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;

/**
 * http 请求同步
 * 
 */
public class HttpHelper implements Availability {
    private final static String TAG = "HttpHelper";

    /**
     * Static description of execute, used to build each call's join point; the static initializer
     * fills it through preClinit before any instance exists.
     */
    private static JoinPoint.StaticPart executeStaticPart;

    static {
        preClinit();
    }

    /**
     * 请求数
     */
    private static int requestCount = 0;
    private SyncNetworkPerformer networkPerformer;
    /**
     * The latest request built by performRequest, kept so isAvailable can cancel it.
     */
    private Request<?> lastRequest;
    /**
     * When set, supplies the starting InterceptorData for every request, in place of data built
     * from the raw arguments.
     */
    private static CreateInterceptorDataListener interceptorDataListener;

    /**
     * Codes passed unchanged as the int method to the request classes and to the interceptor data.
     */
    public interface HttpMethod {
        public final static int UNKNOWN = -1;
        public final static int GET = 0;
        public final static int POST = 1;
        public final static int PUT = 2;
        public final static int DELETE = 3;
        public final static int HEAD = 4;
        public final static int OPTIONS = 5;
        public final static int TRACE = 6;
        public final static int PATCH = 7;
    }

    /**
     * 请求动态参数创建
     */
    public interface CreateInterceptorDataListener {
        InterceptorData createInterceptorData(String url, int method, HttpBizProtocol protocol, RequestParams params);
    }

    /**
     * Keyed by unique name, so registering a second interceptor under the same name replaces the
     * first.
     */
    private static Map<String, HttpInterceptor> interceptors = new ConcurrentHashMap<String, HttpInterceptor>();

    private static HttpContext context;
    /**
     * Handed to each HttpContext when it is created; the copy-on-write list allows iteration while
     * entries are added or removed.
     */
    private static List<Interceptor> networkInterceptors = new CopyOnWriteArrayList<Interceptor>();

    /**
     * Default config, so isEnabled and createRequest have a value before init; init and
     * initWithConfig replace it.
     */
    private static HttpConfig config = HttpConfig.builder().build();

    public static int getRequestCount() {
        return requestCount;
    }

    /**
     * 已废弃的方法，请勿再使用
     * 
     * @param app
     * @param debug
     */
    @Deprecated
    public static void initLegacy(Context app, boolean debug) {

    }

    /**
     * @param app
     * @param debug
     */
    public static void init(Context app, boolean debug, String channel) {
        // Only the first call takes effect; later calls keep the existing context and config.
        // initWithConfig has no such guard.
        if (context != null) {
            return;// 避免重复初始化
        }
        config = HttpConfig.builder().build();
        // The debug flag is stored as the gzip setting that isEnabled reports. channel is stored
        // as the charset that createRequest passes to every request as ua.
        config.setGzipEnabled(debug);
        config.setCharset(channel);
        context = new HttpContext(app, config,networkInterceptors);
        OKHttpConfig.init(app);
    }

    public static void initWithConfig(Context app, HttpConfig config) {
        HttpHelper.config = config;
        // Replaces config and context on every call; HttpHelper instances already built keep the
        // performer made from the earlier context.
        context = new HttpContext(app, config,networkInterceptors);
    }

    @SuppressWarnings({ "rawtypes" })
    public HttpHelper() {
        // Throws without init, because the performer below takes its network and cache from the
        // shared context.
        if (context == null) {
            throw new RuntimeException("call init before this method!");
        }
        networkPerformer = new SyncNetworkPerformer(context.getNetwork(), context.getCache());
    }

    // 生成 execute 方法的切点静态信息
    private static void preClinit() {
        // Records execute's parameter types and names, declared exceptions and return type, so
        // each join point made in execute carries that signature.
        Factory factory = new Factory("HttpHelper.java", HttpHelper.class);
        executeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "execute", "com.oblatia.sdk.common.http.HttpHelper",
                        "java.lang.String:int:com.oblatia.sdk.common.http.HttpBizProtocol:com.oblatia.sdk.common.http.RequestParams",
                        "url:method:protocol:params", "com.oblatia.sdk.common.http.exception.HttpException:java.io.IOException",
                        "com.oblatia.sdk.common.http.HttpResult"), 273);
    }

    /**
     * 
     * 
     * @param url
     *            请求地址
     * @param method
     *            请求方法
     * @param protocol
     *            请求protocol
     * @param params
     *            请求参数
     * @return 请求返回内容
     * @throws HttpException
     *             http异常
     * @throws IOException
     *             IO异常
     */
    @Cost
    public <T> HttpResult<T> execute(String url, int method, HttpBizProtocol protocol, RequestParams params)
            throws HttpException, IOException {
        try {
            // The join point records this call's arguments. The closure gets the same values,
            // method boxed, in the fixed order that HttpHelperExecuteClosure unpacks.
            JoinPoint joinPoint = Factory.makeJP(executeStaticPart, this, this,
                    new Object[] { url, Conversions.intObject(method), protocol, params });
            return (HttpResult<T>) AspectJFix.getInstance().aroundHttpExecute(new HttpHelperExecuteClosure(
                    new Object[] { HttpHelper.this, url, Conversions.intObject(method), protocol, params, joinPoint })
                            .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the hook throws unchanged, so HttpException and IOException reach
            // callers as declared, not wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // 不经包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is unchecked and erased, so any Throwable, checked or not, is thrown as
        // is. The RuntimeException return type only lets callers write throw.
        throw (E) thrown;
    }

    private HttpInterceptor.InterceptorData getInterceptorData(String url, int method, HttpBizProtocol protocol,
            RequestParams params) {
        synchronized (HttpHelper.this) {
            // Returns null when no listener is set; applyBeforeInterceptors then builds default
            // data.
            if (interceptorDataListener != null) {
                return interceptorDataListener.createInterceptorData(url, method, protocol, params);
            }
        }
        return null;
    }

    @Cost
    private <T> HttpResult<T> performRequest(String url, int method, Map<String, String> requestHeaders,
            RequestParams params) throws IOException {

        final Request<?> request;
            request = createRequest(url, method, requestHeaders, params);
            // Stored before the request runs, so isAvailable can cancel it while it is in flight.
            lastRequest = request;
       Response<T> response = networkPerformer.performRequest(request);
        // Success copies status, cache entry and parsed result. On failure statusCode stays -1, so
        // HttpResult.getStatusCode later falls back to the error's network response. A null
        // response gives an empty failed result.
        if (response != null && response.isSuccess()) {
            HttpResult<T> result = new HttpResult<T>();
            result.setSuccess(true);
            result.setStatusCode(response.statusCode);
            result.setEntry(response.cacheEntry);
            result.setResult(response.result);
            return result;
        } else {
            HttpResult<T> result = new HttpResult<T>();
            if (response != null) {
                result.setVolleyError(response.error);
                if (response.error != null) {
                    result.setErrorMsg(response.error.getErrorMsg());
                }

                result.setEntry(response.cacheEntry);
            }
            return result;
        }
    }

    private Request<?> createRequest(String url, int method, Map<String, String> requestHeaders, RequestParams params)
            throws IOException {
        String newUrl;
            newUrl = url;

        // Missing params become an empty StringRequestParams, and missing headers an empty map
        // with an error log, so neither is null below.
        if (params == null) {
            params = new StringRequestParams(new HashMap<String, String>());
        }
        if (requestHeaders == null) {
            requestHeaders = new HashMap<String, String>();
            Logger2.error(TAG, "request has no biz protocol!!");
        }
        // The configured charset reaches every request as its ua argument.
        String ua = config.getCharset();
        // The params type picks the request class. TYPE_FILE needs a FileRequestParams, and any
        // other type value throws.
        switch (params.getType()) {
            case RequestParams.TYPE_FILE:
                FileRequestParams fileParams = (FileRequestParams) params;
                FileExRequest fr = new FileExRequest(method, newUrl, fileParams.getFiles(), requestHeaders,
                        params.params, ua);
                return fr;
            case RequestParams.TYPE_JSON_ARRAY:
                JsonArrayExtRequest jsonArrayRequest = new JsonArrayExtRequest(method, newUrl, requestHeaders, params.params,
                        params.getBody(), ua);
                return jsonArrayRequest;
            case RequestParams.TYPE_JSON:
                JsonExtRequest jsonRequest = new JsonExtRequest(method, newUrl, requestHeaders, params.params,
                        params.getBody(), ua);
                return jsonRequest;
            case RequestParams.TYPE_STRING:
                StringExtRequest stringRequest = new StringExtRequest(method, newUrl, requestHeaders, params.params, ua);
                return stringRequest;
            default:
                throw new RuntimeException("  request params is invalid !");
        }
    }

    static final <T> HttpResult<T> executeRequest(HttpHelper helper, String url, int method, HttpBizProtocol protocol,
            RequestParams params, JoinPoint joinPoint) throws IOException {
        // Steps run in a fixed order: count, generate, let interceptors rewrite the call, choose
        // headers, perform, then let interceptors see the result.
        requestCount++;
        if (protocol != null) {
            protocol.generate();
        }
        // Never null here: applyBeforeInterceptors substitutes default data when no listener
        // supplies any.
        InterceptorData interceptorData = helper.applyBeforeInterceptors(url, method, protocol, params);
        if (interceptorData != null) {
            // A blank interceptor URL keeps the original. method is always taken from the data,
            // while protocol and params are replaced only when the data's values are non-null.
            if (StringUtils.isNotBlank(interceptorData.url)) {
                url = interceptorData.url;
            }
            method = interceptorData.method;
            protocol = interceptorData.protocol != null ? interceptorData.protocol : protocol;
            params = interceptorData.params != null ? interceptorData.params : params;
        }
        Map<String, String> requestHeaders;
        // Non-empty headers from the interceptor data win; otherwise the protocol generates them
        // again.
        if (interceptorData.headers != null && interceptorData.headers.size() > 0) {
            requestHeaders = interceptorData.headers;
        } else {
            requestHeaders = protocol.generate();
            // caution protocol.generate()会导致业务方重复调用fill方法，导致拦截器失效
            Logger2.error(TAG, "可能出现参数异常， protocol.generate()会导致业务方重复调用fill方法，导致拦截器失效，请检查拦截器逻辑");
        }
        HttpResult<T> result = helper.performRequest(url, method, requestHeaders, params);
        // After-interceptors get the data the before-interceptors produced. The same result object
        // is returned, so any change they make to it reaches the caller.
        return helper.applyAfterInterceptors(interceptorData, result);
    }

    @Cost
    private  <T> HttpResult<T> applyAfterInterceptors(InterceptorData data, HttpResult<T> result) {
        synchronized (HttpHelper.this) {
            try {
                if (interceptors != null) {
                    // Runs in ascending level order; an exception from one interceptor is printed
                    // and the rest still run.
                    for (HttpInterceptor interceptor : getSortedInterceptors()) {
                        try {
                            long b = System.currentTimeMillis();
                            interceptor.afterExecute(data, result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.error(TAG, e.getLocalizedMessage());
            }
        }
        return result;
    }

    @Cost
    private  InterceptorData applyBeforeInterceptors(String url, int method, HttpBizProtocol protocol,
            RequestParams params) {
        synchronized (HttpHelper.this) {
            // Starts from the listener's data when a listener is set, else from data built from
            // the raw arguments.
            InterceptorData interceptorData = getInterceptorData(url, method, protocol, params);
            if (interceptorData == null) {
                interceptorData = new InterceptorData(url, method, protocol, params);
            }
            try {
                if (interceptors != null) {
                    for (HttpInterceptor interceptor : getSortedInterceptors()) {
                        long b = System.currentTimeMillis();
                        try {
                            // Each interceptor sees the previous one's output. Returning null
                            // keeps the current data, and an exception is printed and skipped.
                            InterceptorData tempData = interceptor.beforeExecute(interceptorData);
                            if (tempData != null) {
                                interceptorData = tempData;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
            }
            return interceptorData;
        }
    }

    /**
     * 获取配置中的开关状态
     * @return 未初始化配置时返回false
     */
    public static boolean isEnabled() {
        // Reports the stored gzip setting; false when config is null.
        return config != null ? config.isGzipEnabled() : false;
    }


    public static HttpInterceptor getInterceptor(String id){
        return interceptors.get(id);
    }

    public static void addInterceptor(HttpInterceptor interceptor){
        if (interceptor != null) {
            // A blank unique name throws because the name is the map key; a null interceptor is
            // ignored.
            if(!StringUtils.isNotBlank(interceptor.getUniqueName())){
                throw new RuntimeException("httpInterceptor name is empty!");
            }
            interceptors.put(interceptor.getUniqueName(), interceptor);
        }
    }

    public static void addNetworkInterceptor(Interceptor interceptor){
        // The contains check keeps one entry per interceptor, as judged by equals.
        if (interceptor != null && !networkInterceptors.contains(interceptor)) {
            networkInterceptors.add(interceptor);
        }
    }

    public static void removeInterceptor(String uniqueName){
        interceptors.remove(uniqueName);
    }

    public static void removeNetworkInterceptor(Interceptor interceptor){
        if (interceptor != null && networkInterceptors.contains(interceptor)) {
            networkInterceptors.remove(interceptor);
        }
    }

    public Context getContext() {
        // Null before init.
        if (context != null) {
            return context.getContext();
        }
        return null;
    }

    /**
     * 设置拦截数据的创建监听
     * @param interceptor 监听
     */
    public static void setInterceptorDataListener(CreateInterceptorDataListener interceptor) {
        // Replaces any earlier listener; null turns the hook off.
        interceptorDataListener = interceptor;

    }

    private ArrayList<HttpInterceptor> getSortedInterceptors() {
        ArrayList<HttpInterceptor> sortedInterceptors = new ArrayList<HttpInterceptor>();
        sortedInterceptors.addAll(interceptors.values());
        // Ascending by level: levels 5, -1 and 3 run as -1, 3, 5. The sort is stable, so equal
        // levels keep the map's iteration order.
        Collections.sort(sortedInterceptors, new Comparator<HttpInterceptor>() {
            @Override
            public int compare(HttpInterceptor o1, HttpInterceptor o2) {
                return o1.level() - o2.level();
            }
        });
        return sortedInterceptors;
    }

    /**
     * Returns the text of a JSON array's first element, e.g. [{"a":1},2] gives {"a":1}. Empty
     * input comes back as is. Non-array text, or an empty array whose first element is null, is
     * logged and returned unchanged.
     */
    private String unwrapFirstElement(String content) {
        if (StringUtils.isEmpty(content)) {
            return content;
        }
        try {
            JSONArray jsonArr = new JSONArray(content);
            Object tempobj = null;
            tempobj = jsonArr.opt(0);
            return tempobj.toString();
        } catch (Exception e) {
            Logger2.error(TAG, e.getLocalizedMessage());
        }
        return content;
    }

    @Override
    public boolean isAvailable() {
        // Cancels the last request built on this instance before answering. It then reports
        // available when there is no performer or the performer says so.
        if(lastRequest!=null){
            lastRequest.cancel();
        }
        return networkPerformer == null || networkPerformer.isAvailable();
    }

}
