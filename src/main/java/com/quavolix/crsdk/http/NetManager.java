/*
 * Runs the SDK's HTTP requests as background tasks and hands each outcome back through a delivery
 * bound to the main looper. A single instance, obtained from Instance(), builds its delivery in
 * initialize(). It lazily creates an HttpProtocolHelper whose refreshed parameters
 * getHttpBizProtocol() returns. Several public methods submit a NetworkRunnable under TAG; inside
 * it, a blocking call yields an HttpResult that is turned into a Response and posted to the
 * NetCallBack. callOkHttp instead builds an OkHttp call through an AspectJ around advice and
 * enqueues it with Firebase performance tracing.
 */
package com.quavolix.crsdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.AppContextHolder;

import com.alibaba.fastjson.TypeReference;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.quavolix.crsdk.manager.CRThirdManager;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonArrayRequestParams;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NetManager extends FrameworkManager
{

    public static final String TAG = "ad_sdk_net";
    /**
     * Static description of the OkHttpClient.newCall call, built once in ajc$preClinit and reused
     * for every join point made in callOkHttp.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static NetManager mNetManager;
    private HttpProtocolHelper httpProtocolHelper;
    /**
     * Read from AppContextHolder when the instance is created, so that holder must already return
     * a context before Instance() is first called.
     */
    private Context mContext = AppContextHolder.getContext().getApplicationContext();
    /**
     * Built around a main-looper Handler in initialize(). Every callback delivery below goes
     * through it, except the null-response case in callOkHttp.
     */
    private QuavoLixDelivery mDelivery;

    static
    {
        ajc$preClinit();
    }

    /**
     * Only copies the error message; the response code keeps whatever value Response starts with.
     * A null response or result leaves everything unchanged.
     */
    private static void onNetFailure(Response response, HttpResult httpResult)
    {
        if (response != null && httpResult != null)
        {
            response.msg = httpResult.getErrorMsg();
        }
    }

    /**
     * Queues the runnable on TaskManager under TAG. A submit failure is swallowed, with a stack
     * trace only when ConfigManager reports debug, so the callback is then never invoked.
     */
    private static void submitTask(NetworkRunnable runnable)
    {
        try
        {
            TaskManager.getInstance().submitTask(TAG, runnable);
        }
        catch (Exception e)
        {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug())
            {
                e.printStackTrace();
            }
        }
    }

    private NetManager()
    {
        initialize();
    }

    /**
     * Lazily creates the single instance. Synchronized so concurrent first calls cannot create
     * two.
     */
    public synchronized static NetManager Instance()
    {
        if (mNetManager == null)
        {
            mNetManager = new NetManager();
        }
        return mNetManager;
    }

    // AspectJ 织入的连接点静态信息
    private static void ajc$preClinit()
    {
        Factory factory = new Factory("NetManager.java", NetManager.class);
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "newCall", "okhttp3.OkHttpClient", "okhttp3.Request", "request", "", "okhttp3.Call"), 428);
    }

    /**
     * Body of the advised newCall, reached through NetManager$AjcClosure1.run when the aspect
     * proceeds.
     */
    static final Call newCall_aroundBody0(NetManager manager, OkHttpClient client, Request request, JoinPoint joinPoint)
    {
        return client.newCall(request);
    }

    /**
     * Enqueues the request asynchronously. With a null callback, a default one parses the body
     * with Gson into typeToken's type and posts it to netCallBack via mDelivery. A non-null
     * callback replaces that handling entirely, leaving netCallBack and typeToken unused.
     */
    public <T> void callOkHttp(Request.Builder builder, final NetCallBack<T> netCallBack, final TypeReference<Response<T>> typeToken, final Callback callback) throws Throwable
    {
        Request request = builder.build();
        // A fresh client is built on every call, so no connection pool or settings are shared
        // between calls.
        OkHttpClient client = new OkHttpClient.Builder().build();
        // newCall 经切面代理后交由 Firebase 性能监控入队
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, client, request);
        // The aspect receives a closure packing this, client, request and the join point. Its
        // result is cast to Call, so it must be an okhttp3.Call.
        Call call = (Call) AspectjUtil.aspectOf()
                .handleOkHttp(new NetManager$AjcClosure1(new Object[]{this, client, request, joinPoint}).linkClosureAndJoinPoint(4112));
        FirebasePerfOkHttpClient.enqueue(call, callback == null ? new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure delivers a new, empty Response rather than calling
                        // netCallBack.onFailure.
                        mDelivery.postResponse(netCallBack, new Response<T>());
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) {
                        if (response == null) {
                            if (netCallBack != null) {
                                // Called directly on OkHttp's callback thread, not through
                                // mDelivery.
                                netCallBack.onFailure(-1, "");
                            }
                            return;
                        }
                        ResponseBody body = response.body();
                        // With no body nothing is delivered, so netCallBack gets no callback at
                        // all.
                        if (body == null) {
                            return;
                        }
                        try {
                            // body.string() reads and consumes the body. A parse failure is caught
                            // below and also leaves netCallBack without a callback.
                            Response cRResponse = new Gson().fromJson(body.string(), typeToken.getType());
                            if (netCallBack != null) {
                                mDelivery.postResponse(netCallBack, cRResponse);
                            }
                        } catch (Exception e) {
                            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug()) {
                                e.printStackTrace();
                            }
                        }
                    }
                } : callback);
    }

    @Override
    public synchronized HttpBizProtocol getHttpBizProtocol()
    {
        if (httpProtocolHelper == null)
        {
            httpProtocolHelper = new HttpProtocolHelper(mContext);
        }
        // The helper is created once, but fillProtocol runs on every call to refresh the user and
        // token fields of the shared parameters.
        return httpProtocolHelper.fillProtocol(mContext);
    }

    public void initialize()
    {
        // Guarded so that repeated calls keep the first delivery.
        if (mDelivery == null)
        {
            mDelivery = new QuavoLixExecutorDelivery(new Handler(Looper.getMainLooper()));
        }
    }

    public <T> void postADGXBStatics(final CRModel crModel, final ACTION action, final NetCallBack<T> netCallBack)
    {
        submitTask(new NetworkRunnable()
        {
            @Override
            public void run()
            {
                Response response = new Response();
                try
                {
                    HttpResult httpResult = CRThirdManager.Instance().postADGXBStatics(getHttpHelper(), crModel, action);
                    // Success sets code 0 and the raw result; otherwise only the error message is
                    // copied. The response is posted either way, but an exception from the request
                    // skips posting, so netCallBack then hears nothing.
                    if (httpResult != null && httpResult.isSuccess())
                    {
                        response.code = 0;
                        response.data = httpResult.getResult();
                    }
                    else
                    {
                        onNetFailure(response, httpResult);
                    }
                    mDelivery.postResponse(netCallBack, response);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public <T> void postADPingFailed(final CRModel crModel, final String url2Report, final NetCallBack<T> netCallBack)
    {
        submitTask(new NetworkRunnable()
        {
            @Override
            public void run()
            {
                Response response = new Response();
                try
                {
                    // Same outcome handling as postADGXBStatics, with the URL to report passed
                    // through to CRThirdManager.
                    HttpResult httpResult = CRThirdManager.Instance().postADPingFailed(getHttpHelper(), crModel, url2Report);
                    if (httpResult != null && httpResult.isSuccess())
                    {
                        response.data = httpResult.getResult();
                        response.code = 0;
                    }
                    else
                    {
                        onNetFailure(response, httpResult);
                    }
                    mDelivery.postResponse(netCallBack, response);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public <T> void requestThirdWithoutParse(final String url, final NetCallBack<T> netCallBack)
    {
        submitTask(new NetworkRunnable()
        {
            @Override
            public void run()
            {
                Response response = new Response();
                try
                {
                    // Goes through CRThirdManager with method 0 and no params.
                    HttpResult httpResult = CRThirdManager.Instance().requestWithoutParse(getHttpHelper(), url, 0, null);
                    if (httpResult != null && httpResult.isSuccess())
                    {
                        response.code = 0;
                        response.data = httpResult.getResult();
                    }
                    else
                    {
                        onNetFailure(response, httpResult);
                    }
                    mDelivery.postResponse(netCallBack, response);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public <T> void requestWithoutParse(final String url, final NetCallBack<T> netCallBack)
    {
        submitTask(new NetworkRunnable()
        {
            @Override
            public void run()
            {
                Response response = new Response();
                try
                {
                    // Calls a four-argument requestWithoutParse with method 0 and no params, not
                    // this two-argument method.
                    HttpResult httpResult = requestWithoutParse(getHttpHelper(), url, 0, null);
                    if (httpResult != null && httpResult.isSuccess())
                    {
                        response.code = 0;
                        response.data = httpResult.getResult();
                    }
                    else
                    {
                        onNetFailure(response, httpResult);
                    }
                    mDelivery.postResponse(netCallBack, response);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public <T> void startOldJsonRequest(final API api, final int requestType, final String jsonString, final TypeReference<T> reference, final NetCallBack<T> netCallBack)
    {
        submitTask(new NetworkRunnable()
        {
            @Override
            public void run()
            {
                Response response = new Response();
                // No try here; this relies on startOldJsonRequest catching its own exceptions and
                // returning a new HttpResult. data is therefore set from the result even on
                // failure.
                HttpResult httpResult = startOldJsonRequest(api, requestType, getHttpHelper(), jsonString, reference);
                response.data = httpResult.getResult();
                if (httpResult.isSuccess())
                {
                    response.code = 0;
                }
                else
                {
                    onNetFailure(response, httpResult);
                }
                mDelivery.postResponse(netCallBack, response);
            }
        });
    }

    public <T> void startOldRequest(final API api, final int requestType, final HashMap<String, String> mapParams, final TypeReference<T> reference, final NetCallBack<T> netCallBack)
    {
        submitTask(new NetworkRunnable()
        {
            @Override
            public void run()
            {
                Response response = new Response();
                // Null is passed as the body string, so requestType 1 or 2 builds its params with
                // a null string alongside mapParams.
                HttpResult httpResult = startOldRequest(api, requestType, getHttpHelper(), null, mapParams, reference);
                response.data = httpResult.getResult();
                if (httpResult.isSuccess())
                {
                    response.code = 0;
                }
                else
                {
                    onNetFailure(response, httpResult);
                }
                mDelivery.postResponse(netCallBack, response);
            }
        });
    }

    public <T> void startRequest(final API api, final int requestType, final Map<String, String> mapParams, final TypeReference<Response<T>> reference, final NetCallBack<T> netCallBack)
    {
        submitTask(new NetworkRunnable()
        {
            @Override
            public void run()
            {
                Response response;
                HttpResult httpResult = startRequest(api, requestType, getHttpHelper(), mapParams, reference);
                // The parsed Response is delivered as is; no code is set and no error is copied
                // here.
                response = (Response) httpResult.getResult();
                mDelivery.postResponse(netCallBack, response);
            }
        });
    }

    public <T> void startWithoutParse(final API api, final RequestParams requestParams, final NetCallBack<T> netCallBack)
    {
        submitTask(new NetworkRunnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Response response = new Response();
                    // Uses the API's own URL and method together with the caller's RequestParams.
                    HttpResult httpResult = requestWithoutParse(getHttpHelper(), api.getUrl(), api.getMethod(), requestParams);
                    response.data = httpResult.getResult();
                    if (httpResult.isSuccess())
                    {
                        response.code = 0;
                    }
                    else
                    {
                        onNetFailure(response, httpResult);
                    }
                    mDelivery.postResponse(netCallBack, response);
                }
                catch (Exception e)
                {
                    if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug())
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private <T> void startRequest(API api, Map<String, String> map, TypeReference<Response<T>> reference, NetCallBack<T> netCallBack)
    {
        // Shorthand for requestType 0, which sends the map as StringRequestParams.
        startRequest(api, 0, map, reference, netCallBack);
    }

    public <T> HttpResult<T> startOldJsonRequest(API api, int requestType, HttpHelper httpHelper, String str, TypeReference<T> reference)
    {
        // Delegates with no map, so startOldRequest takes its null-map branch.
        return startOldRequest(api, requestType, httpHelper, str, null, reference);
    }

    public <T> HttpResult<T> startOldRequest(API api, int requestType, HttpHelper httpHelper, String str, HashMap<String, String> mapParams, TypeReference<T> reference)
    {
        HttpResult<T> httpResult;
        try
        {
            RequestParams requestParams;
            if (mapParams == null)
            {
                // With no map, an empty HashMap is used in its place, except for requestType 1,
                // which passes null. Type 0 ignores str. For example, requestType 3 with str "abc"
                // falls through to JsonRequestParams(new HashMap()), and str is dropped.
                requestParams = requestType == 0 ? new StringRequestParams(new HashMap()) : (requestType == 2 ? new JsonArrayRequestParams(str, new HashMap()) : (requestType == 1 ? new JsonRequestParams(str, null) : new JsonRequestParams(new HashMap())));
            }
            else
            {
                // Same mapping with the caller's map. 0 gives StringRequestParams(map), 2 gives
                // JsonArrayRequestParams(str, map), 1 gives JsonRequestParams(str, map), and any
                // other value gives JsonRequestParams(map) without str.
                requestParams = requestType == 0 ? new StringRequestParams(mapParams) : (requestType == 2 ? new JsonArrayRequestParams(str, mapParams) : (requestType == 1 ? new JsonRequestParams(str, mapParams) : new JsonRequestParams(mapParams)));
            }
            // CRJsonParser is built from reference's type, which decides what the result is parsed
            // into.
            httpResult = request(httpHelper, api.getUrl(), api.getMethod(), requestParams, new CRJsonParser(reference.getType()));
        }
        catch (Exception e)
        {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug())
            {
                e.printStackTrace();
            }
            // Any exception caught here, including one from request or a null api, yields a new
            // HttpResult instead of propagating.
            httpResult = new HttpResult();
        }
        return httpResult;
    }

    public <T> HttpResult<Response<T>> startRequest(API api, int requestType, HttpHelper httpHelper, Map<String, String> mapParams, TypeReference<Response<T>> reference)
    {
        HttpResult<Response<T>> httpResult;
        try
        {
            // Only 0 selects StringRequestParams. Every other value, including 1 and 2, sends
            // mapParams as JsonRequestParams.
            RequestParams requestParams = requestType == 0 ? new StringRequestParams(mapParams) : new JsonRequestParams(mapParams);
            httpResult = request(httpHelper, api.getUrl(), api.getMethod(), requestParams, new CRJsonParser(reference.getType()));
        }
        catch (Exception e)
        {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isDebug())
            {
                e.printStackTrace();
            }
            httpResult = new HttpResult();
        }
        return httpResult;
    }
}
