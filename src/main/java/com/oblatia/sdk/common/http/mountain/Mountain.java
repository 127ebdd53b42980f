/*
 * Builds and hands out Retrofit-backed request entry points per base URL, each running on an
 * OkHttp client that is either freshly built or one of two lazily built static clients. The static
 * factories first create a holder singleton whose instances map caches entry points;
 * obtainMountain then either returns the cached one for a baseUrl or makes an uncached one.
 * initialize resolves the URL through the static IMountainMaker, appends a trailing slash and
 * builds Retrofit with the shared executor and a Gson or caller-supplied converter. The
 * interceptors, trustAllHosts and mountainMaker are global state read at build time, so the static
 * clients keep whatever was set when they were first built.
 */
package com.oblatia.sdk.common.http.mountain;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.oblatia.sdk.common.http.config.OKHttpConfig;
import com.oblatia.sdk.common.http.volley.toolbox.ExHostnameVerifier;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * HTTP 请求的入口类
 */
public class Mountain {

    //调用方单例
    private static Mountain instance;
    // 共享的客户端
    private static OkHttpClient sharedClient;
    // 按域名配置使用的共享客户端
    private static OkHttpClient hostClient;
    // 请求执行器
    private static RequestBuilderExecutor executor = RequestExecutorManager.getInstance();
    /**
     * Global interceptors, copied into each client as it is built. CopyOnWriteArrayList lets add
     * and remove run while a build iterates over it. Clients already built keep the interceptors
     * they were built with.
     */
    private static List<Interceptor> interceptors = new CopyOnWriteArrayList<>();
    // 任务管理类
    private static IMountainMaker mountainMaker;
    /**
     * Read only while a client is being built; when true, that client gets an ExHostnameVerifier
     * in place of OkHttp's default verifier.
     */
    private static boolean trustAllHosts = false;
    /**
     * Keyed by baseUrl as passed in, before resolveUrl and the trailing slash are applied. "x"
     * and "x/" are therefore cached separately.
     */
    private final Map<String, Mountain> instances = new ConcurrentHashMap<>();
    // 持有 convert 转化类
    private Gson gson;
    // 持有 Retrofit 的实例，内部进行 base 信息赋值等
    private Retrofit retrofit;
    /**
     * Resolved base URL, ending with a slash once initialize gets past its URL handling; it stays
     * null when initialize stopped before that point.
     */
    private String baseUrl;

    /**
     * Private: instances come only from the static factories and obtainMountain, and
     * obtainMountain calls initialize right after construction.
     */
    private Mountain() {

    }

    public static void addInterceptor(Interceptor interceptor) {
        if (interceptors != null) {
            interceptors.add(interceptor);
        }
    }

    /**
     * Lazily builds, under the class lock, the single static client used for URLs that
     * OKHttpConfig enables caching for. The first caller's customHeaderInterceptor list is baked
     * in; lists passed on later calls are ignored because hostClient is then returned as is. It
     * always tries to install the cache, and a failure from getClientOption is only logged.
     */
    private static OkHttpClient buildCachedClient(List<Interceptor> customHeaderInterceptor) {
        if (hostClient == null) {
            synchronized (Mountain.class) {
                if (hostClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    if (getInterceptors() != null && getInterceptors().size() > 0) {
                        for (Interceptor interceptor : getInterceptors()) {
                            builder.addInterceptor(interceptor);
                        }
                    }
                    //添加自定义请求头拦截器
                    if (customHeaderInterceptor != null && customHeaderInterceptor.size() > 0) {
                        for (Interceptor interceptor : customHeaderInterceptor) {
                            builder.addInterceptor(interceptor);
                        }
                    }
                    if (trustAllHosts) {
                        builder.hostnameVerifier(new ExHostnameVerifier());
                    }
                    // Keeps up to 10 idle connections alive, each for up to 5 minutes.
                    builder.connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
                    try {
                        builder.cache(OKHttpConfig.getClientOption());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    // 60 * 1000 ms gives 60-second connect, read and write timeouts.
                    builder.connectTimeout(60 * 1000, timeUnit);
                    builder.readTimeout(60 * 1000, timeUnit);
                    builder.writeTimeout(60 * 1000, timeUnit);
                    hostClient = builder.build();
                }
            }
        }
        return hostClient;
    }

    /**
     * Fresh, uncached client for baseUrl with no event listener factory.
     */
    private static OkHttpClient buildClientForHost(String baseUrl, List<Interceptor> customHeaderInterceptor) {
        return buildClient(baseUrl, null, customHeaderInterceptor);
    }

    /**
     * Builds a new client on every call, so it reflects the current interceptors, trustAllHosts
     * and cache settings. Global interceptors come first, then customHeaderInterceptor. The cache
     * is installed when OKHttpConfig enables it globally or for this baseUrl. No timeouts are set
     * here, so OkHttp's own defaults apply.
     */
    private static OkHttpClient buildClient(String baseUrl, EventListener.Factory factory,
                                            List<Interceptor> customHeaderInterceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (getInterceptors() != null && getInterceptors().size() > 0) {
            for (Interceptor interceptor : getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
        }
        //添加自定义请求头拦截器
        if (customHeaderInterceptor != null && customHeaderInterceptor.size() > 0) {
            for (Interceptor interceptor : customHeaderInterceptor) {
                builder.addInterceptor(interceptor);
            }
        }
        if (trustAllHosts) {
            builder.hostnameVerifier(new ExHostnameVerifier());
        }
        if (OKHttpConfig.isGlobalEnabled() || OKHttpConfig.isEnabledForUrl(baseUrl)) {
            builder.cache(OKHttpConfig.getClientOption());
        }
        if (factory != null) {
            builder.eventListenerFactory(factory);
        }
        builder.connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
        try {
            if (OKHttpConfig.isEnabledForUrl(baseUrl) || OKHttpConfig.isGlobalEnabled()) {
                builder.cache(OKHttpConfig.getClientOption());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    /**
     * Lazily builds the single static client for URLs without per-URL caching; the cache is added
     * only when OKHttpConfig enables it globally. As with buildCachedClient, only the first
     * caller's customHeaderInterceptor list is used.
     */
    private static OkHttpClient buildSharedClient(List<Interceptor> customHeaderInterceptor) {
        if (sharedClient == null) {
            synchronized (Mountain.class) {
                if (sharedClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    if (getInterceptors() != null && getInterceptors().size() > 0) {
                        for (Interceptor interceptor : getInterceptors()) {
                            builder.addInterceptor(interceptor);
                        }
                    }
                    //添加自定义请求头拦截器
                    if (customHeaderInterceptor != null && customHeaderInterceptor.size() > 0) {
                        for (Interceptor interceptor : customHeaderInterceptor) {
                            builder.addInterceptor(interceptor);
                        }
                    }
                    if (trustAllHosts) {
                        builder.hostnameVerifier(new ExHostnameVerifier());
                    }
                    builder.connectionPool(new ConnectionPool(10, 5, TimeUnit.MINUTES));
                    try {
                        if (OKHttpConfig.isGlobalEnabled()) {
                            builder.cache(OKHttpConfig.getClientOption());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    builder.connectTimeout(60 * 1000, timeUnit);
                    builder.readTimeout(60 * 1000, timeUnit);
                    builder.writeTimeout(60 * 1000, timeUnit);
                    sharedClient = builder.build();
                }
            }
        }
        return sharedClient;
    }

    public static IMountainMaker getMountainMaker() {
        return mountainMaker;
    }

    /**
     * Create an instance with default options.
     */
    public static Mountain getInstance(String baseUrl) {
        return getInstanceWithFactory(baseUrl, null);
    }

    /**
     * Create an instance with default options.
     *
     * @param converterFactory 自定义数据解析工厂
     */
    public static Mountain getInstanceWithFactory(String baseUrl,
                                                  Converter.Factory converterFactory) {
        if (instance == null) {
            synchronized (Mountain.class) {
                if (instance == null) {
                    instance = new Mountain();
                }
            }
        }
        // The singleton only owns the instances cache, and its own retrofit stays null.
        // sharedClient true here caches the result by baseUrl, and forceProtocol false reaches
        // initialize as its sharedClient argument, so one of the two static clients is used.
        return instance.obtainMountainWithFactory(baseUrl, converterFactory, true,
                false, (List<Interceptor>) null);
    }

    /**
     * Create an instance with options.
     */
    public static Mountain createInstance(String baseUrl, Converter.Factory converterFactory,
                                          EventListener.Factory eventListenerFactory,
                                          boolean sharedClient, boolean forceProtocol, List<Interceptor> customHeaderInterceptor) {
        if (instance == null) {
            synchronized (Mountain.class) {
                if (instance == null) {
                    instance = new Mountain();
                }
            }
        }
        // sharedClient decides whether the result is cached by baseUrl, while forceProtocol
        // decides whether selectClient builds a fresh client.
        return instance.obtainMountain(baseUrl, converterFactory, eventListenerFactory,
                sharedClient, forceProtocol, customHeaderInterceptor);
    }

    /**
     * Create an instance with options.
     */
    public static Mountain createInstanceWithOptions(String baseUrl,
                                                     Converter.Factory converterFactory,
                                                     boolean sharedClient, boolean forceProtocol, List<Interceptor> customHeaderInterceptor) {
        return createInstance(baseUrl, converterFactory, null, sharedClient, forceProtocol,
                customHeaderInterceptor);
    }

    /**
     * Construct a new instance, this instance is not cached.
     */
    public static Mountain newInstance(String baseUrl, Converter.Factory converterFactory) {
        if (instance == null) {
            synchronized (Mountain.class) {
                if (instance == null) {
                    instance = new Mountain();
                }
            }
        }
        // sharedClient false makes obtainMountain create and initialize a new Mountain each time
        // without storing it. It still runs on a static client because forceProtocol is false.
        return instance.obtainMountainWithFactory(baseUrl, converterFactory, false, false,
                (List<Interceptor>) null);
    }

    public static List<Interceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * A true flag builds a fresh client per Mountain through buildClient, including the event
     * listener factory. A false flag drops the factory and picks a static client: hostClient when
     * OKHttpConfig enables caching for baseUrl, sharedClient otherwise. Example: false with
     * caching off for baseUrl returns the same sharedClient object for every such Mountain.
     */
    private static OkHttpClient selectClient(String baseUrl, EventListener.Factory factory,
                                             boolean sharedClient, List<Interceptor> customHeaderInterceptor) {
        if (sharedClient) {
            return buildClient(baseUrl, factory, customHeaderInterceptor);
        }
        if (OKHttpConfig.isEnabledForUrl(baseUrl)) {
            return buildCachedClient(customHeaderInterceptor);
        } else {
            return buildSharedClient(customHeaderInterceptor);
        }
    }

    private static OkHttpClient chooseClient(String baseUrl, boolean sharedClient,
                                             List<Interceptor> customHeaderInterceptor) {
        return selectClient(baseUrl, null, sharedClient, customHeaderInterceptor);
    }

    public static void setTrustAllHosts(boolean trustAllHosts) {
        Mountain.trustAllHosts = trustAllHosts;
    }

    public static void removeInterceptor(Interceptor interceptor) {
        if (interceptors != null) {
            interceptors.remove(interceptor);
        }
    }

    public static void setMountainMaker(IMountainMaker mountainMaker) {
        Mountain.mountainMaker = mountainMaker;
    }

    /**
     * Create an RequestBuilder instance for send http request.
     */
    public RequestBuilder createRequestBuilder() {
        // Returns null when initialize failed, for example on an empty baseUrl. HttpUrl.get throws
        // IllegalArgumentException for a URL it cannot parse.
        if (retrofit != null) {
            return new RequestBuilder(HttpUrl.get(baseUrl),
                    MediaType.parse(RequestBuilder.DEFAULT_CONTENT_TYPE), retrofit.callFactory);
        }
        return null;
    }

    public RequestBuilder newRequest() {
        return createRequestBuilder();
    }

    /**
     * Create service.
     *
     * @param service the IBaseCall service interface
     */
    public <T> T createService(final Class<T> service) {
        // Returns null when initialize failed to build retrofit.
        if (retrofit != null) {
            return retrofit.create(service);
        }
        return null;
    }

    /**
     * With sharedClient false, returns a new uncached Mountain. With true, returns the cached
     * Mountain for the exact baseUrl string, creating and storing one on a miss, so later calls
     * with other converter, listener or interceptor arguments still get the first one. initialize
     * catches its own exceptions, so a Mountain whose retrofit stayed null is cached all the same.
     * forceProtocol fills initialize's sharedClient parameter.
     */
    Mountain obtainMountain(String baseUrl, Converter.Factory converterFactory,
                            EventListener.Factory eventListenerFactory, boolean sharedClient,
                            boolean forceProtocol, List<Interceptor> customHeaderInterceptor) {
        Mountain instance;
        if (!sharedClient) {
            instance = new Mountain();
            try {
                instance.initialize(baseUrl, converterFactory, eventListenerFactory,
                        forceProtocol, customHeaderInterceptor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            instance = instances.get(baseUrl);
            if (instance == null) {
                instance = new Mountain();
                try {
                    instance.initialize(baseUrl, converterFactory, eventListenerFactory,
                            forceProtocol, customHeaderInterceptor);
                    instances.put(baseUrl, instance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return instance;
    }

    Mountain obtainMountainWithFactory(String baseUrl, Converter.Factory converterFactory,
                                       boolean sharedClient, boolean forceProtocol, List<Interceptor> customHeaderInterceptor) {
        return obtainMountain(baseUrl, converterFactory, null, sharedClient, forceProtocol,
                customHeaderInterceptor);
    }

    /**
     * Every failure here, including the empty-baseUrl check, is caught and logged inside this
     * method. The declared throws therefore never fires, and retrofit simply stays null.
     */
    void initialize(String baseUrl, Converter.Factory converterFactory,
                    EventListener.Factory eventListenerFactory, boolean sharedClient,
                    List<Interceptor> customHeaderInterceptor) throws Exception {
        try {
            if (StringUtils.isEmpty(baseUrl)) {
                throw new Exception(baseUrl + " is null!!!");
            }
            // 由任务管理类替换 baseUrl
            if (mountainMaker != null) {
                // A non-empty result from mountainMaker replaces baseUrl, while an empty one keeps
                // the original. Without a mountainMaker the URL is used as given.
                String url = mountainMaker.resolveUrl(baseUrl);
                if (!StringUtils.isEmpty(url)) {
                    baseUrl = url;
                }
            } else {
                Logger2.error("Mountain", "mIMountainMaker is null");
            }
            // Example: "host/api" becomes "host/api/", while a URL that already ends in a slash is
            // left alone.
            if (!StringUtils.endsWith(baseUrl, "/")) {
                baseUrl = baseUrl + "/";
            }
            this.baseUrl = baseUrl;
            //如果使用Gson作为转换器,则使用该日期格式,否则自行设置
            gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();
            // Calls made through this Retrofit run on the static RequestExecutorManager executor,
            // which every Mountain shares.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(selectClient(baseUrl, eventListenerFactory, sharedClient,
                            customHeaderInterceptor))
                    .executor(executor);
            // A caller's converterFactory replaces the Gson converter rather than adding to it;
            // the gson field is created either way.
            if (converterFactory != null) {
                builder.addConverterFactory(converterFactory);
            } else {
                //使用Gson转换器
                builder.addConverterFactory(GsonConverterFactory.create(gson));
            }
            // 进行 Retrofit 赋值
            retrofit = builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null event listener factory; a true sharedClient still makes selectClient build a
     * fresh client.
     */
    void initializeDefault(String baseUrl, Converter.Factory converterFactory, boolean sharedClient,
                           List<Interceptor> customHeaderInterceptor) throws Exception {
        this.initialize(baseUrl, converterFactory, null, sharedClient, customHeaderInterceptor);
    }
}
