/*
 * Gives the SDK one static entry point for its ad network calls. initMoutain must run first: it
 * builds the header and density interceptors and binds four service proxies, each to its own host
 * from HostConfig, and most request methods dereference those static fields without a null check.
 * Methods that take a payload return early on null input without invoking their callback.
 * Otherwise they wrap the payload as a JSON request body or query map, enqueue the call, and for
 * most of them turn success into a Response with code 0 and failure into code -1. thirdMethodGet
 * instead builds a one-off client for any absolute URL.
 */
package com.quavolix.crsdk.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quavolix.crsdk.http.NetCallBack;
import com.quavolix.crsdk.http.ParamsBuilder;
import com.quavolix.crsdk.http.Response;
import com.quavolix.crsdk.intl.manager.IntlMountainManager;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRPreData;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.EvaluationCoreModel;
import com.quavolix.crsdk.model.TimeInfo;
import com.quavolix.crsdk.util.ApkUtil;
import com.quavolix.crsdk.util.CommonUtil;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.IQuavolixCall;
import com.oblatia.sdk.common.http.mountain.QuavolixCallback;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.volley.HttpContext;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告API
 */

public class MoutainManager {

    private static final String TAG = "MoutainManager";

    /**
     * Header names written by the header interceptor; all five are sent only when the HMS version
     * code lookup does not return -1.
     */
    public static final String HEAD_AG_VERSION = "ver-ag-code-hms";
    public static final String HEAD_HMS_VERSION = "ver-code-hms";
    public static final String HEAD_CLIENT_TIME = "client-time";
    public static final String HEAD_ZONE_OFFSET = "zone-offset";
    public static final String HEAD_DST_OFFSET = "dst-offset";

    /**
     * Service proxies that initMoutain builds, each bound to a different host; a later initMoutain
     * call builds only the ones that are still null.
     */
    private static GaApiService mGaApiService;
    private static ApiService mApiService;
    private static OnlyYouApiService mOnlyYouApiService;
    private static TryApiService mTryApiService;
    /**
     * interceptors feeds the four service proxies with the header and dip interceptors;
     * thridInterceptors feeds the per-URL clients of thirdMethodGet with the header interceptor
     * and RetryInterceptor, but not dip.
     */
    private static List<Interceptor> interceptors = new ArrayList<>();
    private static List<Interceptor> thridInterceptors = new ArrayList<>();

    private MoutainManager() {
    }

    /**
     * Set only after all four proxies are built; an exception anywhere in initMoutain resets it,
     * so the next call tries again.
     */
    private static boolean isInited = false;

    public static void initMoutain() {
        try {
            if (isInited) return;
            // Runs for every request. The user agent header is always set, while the HMS version,
            // client time, zone offset, DST offset and AG version headers depend on the HMS
            // version code not being -1. Request.Builder.header replaces any existing value with
            // the same name.
            Interceptor headInterceptor = new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Context context = AppContextHolder.getContext();
                    Request.Builder build = chain.request().newBuilder();
                    build.header(HttpContext.USER_AGENT, DeviceUtils2.getUserAgent(context));
                    int versionCode = ApkUtil.getVerCodeOfHms(context);
                    if (versionCode != -1) {
                        build.header(HEAD_HMS_VERSION, String.valueOf(versionCode));

                        // A null TimeInfo skips only the three time headers; the version headers
                        // are still written.
                        TimeInfo currentTimeInfo = CommonUtil.getCurrentTimeInfo();
                        if (currentTimeInfo != null) {
                            String localTime = currentTimeInfo.getLocalTime();
                            build.header(HEAD_CLIENT_TIME, localTime);
                            int zoneOffset = currentTimeInfo.getZoneOffset();
                            build.header(HEAD_ZONE_OFFSET, String.valueOf(zoneOffset));
                            int dstOffset = currentTimeInfo.getDstOffset();
                            build.header(HEAD_DST_OFFSET, String.valueOf(dstOffset));
                        }

                        String agVerCodeOfHms = ApkUtil.getAgVerCodeOfHms(context);
                        // The AG version header is left out when the lookup returns an empty
                        // string or the literal "-1".
                        if (!StringUtils.isEmpty(agVerCodeOfHms) && !"-1".equals(agVerCodeOfHms))
                            build.header(HEAD_AG_VERSION, agVerCodeOfHms);
                    }
                    return chain.proceed(build.build());
                }
            };
            // Appends the screen density as a dip header through addHeader, so a request that
            // already carries dip ends up with two values.
            Interceptor dipInterceptor = new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    Context context = AppContextHolder.getContext();
                    Request.Builder build = chain.request().newBuilder();
                    String dip = DeviceUtils2.getDensity(context) + "";
                    build.addHeader("dip", dip);
                    return chain.proceed(build.build());
                }
            };
            interceptors.add(headInterceptor);
            interceptors.add(dipInterceptor);
            // The same headInterceptor instance is placed in both lists.
            thridInterceptors.add(headInterceptor);
            // A limit of 4 allows up to five attempts per request: the first try plus four
            // retries.
            thridInterceptors.add(new RetryInterceptor(4));
            // This one converter instance is shared by all four proxies; thirdMethodGet passes
            // null instead.
            FastJsonConverterFactory jsonConverterFactory = new FastJsonConverterFactory<>();

            // Each proxy is built only while its field is null, so a retry after a partial failure
            // keeps the proxies already created.
            if (mApiService == null) {
                mApiService = Mountain.createInstanceWithOptions(HostConfig.getAdHost(), jsonConverterFactory, true, true, interceptors)
                        .createService(ApiService.class);
            }

            if (mGaApiService == null) {
                mGaApiService = Mountain.createInstanceWithOptions(HostConfig.getAdGaHost(), jsonConverterFactory, true, true, interceptors)
                        .createService(GaApiService.class);
            }
            if (mOnlyYouApiService == null) {
                mOnlyYouApiService = Mountain.createInstanceWithOptions(HostConfig.getOnlyouApiHost(), jsonConverterFactory, true, true, interceptors)
                        .createService(OnlyYouApiService.class);
            }

            if (mTryApiService == null) {
                mTryApiService = Mountain.createInstanceWithOptions(HostConfig.getTryApiHost(), jsonConverterFactory, true, true, interceptors)
                        .createService(TryApiService.class);
            }
            isInited = true;
        } catch (Exception e) {
            // The failure is only printed and isInited stays false, so callers get no error signal
            // and the service fields may still be null.
            e.printStackTrace();
            isInited = false;
        }
    }

    /**
     * Ensures initialization, then fires the premain request only to time it: success and failure
     * both just log the elapsed milliseconds. Exceptions, including a NullPointerException from a
     * null mApiService after a failed init, are printed and swallowed.
     */
    public static void initSignalman() {
        try {
            initMoutain();
            // time is captured before enqueue, so the logged figure covers queueing as well as the
            // round trip.
            final long time = System.currentTimeMillis();
            Logger2.info(TAG, "initSignalman preMain start");
            mApiService.premainAd().enqueue(new SimpleCallBack<Object>() {
                @Override
                public void onSuccess(Object data) {
                    Logger2.info(TAG, "initSignalman  preMain SUCCESS:" + (System.currentTimeMillis() - time));
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    Logger2.error(TAG, "initSignalman  preMain FAIL:" + (System.currentTimeMillis() - time));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retries a request that failed or came back unsuccessful, up to mMaxRetry times.
     */
    private static class RetryInterceptor implements Interceptor {
        /**
         * Number of retries allowed after the first attempt; the non-2xx loop and the IOException
         * path draw on this one budget.
         */
        private final int mMaxRetry;

        private RetryInterceptor(int maxRetry) {
            mMaxRetry = maxRetry;
        }

        /**
         * retryNum counts the retries already used. An unsuccessful response is re-sent on the
         * same chain until one succeeds or retryNum reaches mMaxRetry, and the last response is
         * returned. An IOException recurses with retryNum+1 and restarts the loop from that count.
         * With mMaxRetry 4, two non-2xx replies followed by an IOException leave retryNum at 2, so
         * the recursion starts at 3 and allows at most two more attempts.
         */
        private okhttp3.Response doIntercept(Chain chain, int retryNum) {
            try {
                Request oldRequest = chain.request();
                okhttp3.Response response = chain.proceed(oldRequest);
                // isSuccessful means a 2xx status, so any other status code is re-sent.
                while (!response.isSuccessful()) {
                    if (retryNum < mMaxRetry) {
                        retryNum++;
                        response = chain.proceed(oldRequest);
                    } else
                        break;
                }
                return response;
            } catch (IOException e) {
                if (retryNum < mMaxRetry) {
                    return doIntercept(chain, ++retryNum);
                } else {
                    return null;
                }
            }
        }

        @Override
        public okhttp3.Response intercept(Chain chain) {
            return doIntercept(chain, 0);
        }

    }

    /**
     * A new MediaType is parsed on each call; every body in this class uses this JSON UTF-8 type,
     * including the raw strings sent by statistics_arrival and reportFail.
     */
    public static MediaType parseMediaType() {
        return MediaType.parse("application/json; charset=utf-8");
    }

    /**
     * A null object is replaced by an empty JSONObject, whose text is {}; getAd relies on this to
     * send an empty JSON body.
     */
    public static RequestBody getRequestBody(JSONObject jsonArray) {
        if (null == jsonArray) {
            jsonArray = new JSONObject();
        }
        return RequestBody.create(parseMediaType(), jsonArray.toString());
    }

    /**
     * Returns without calling callBack when jsonArray is null; otherwise posts the object's JSON
     * text to the ad statistics endpoint.
     */
    public static void adStatistics(JSONObject jsonArray, final NetCallBack<Object> callBack) {
        if (null == jsonArray) return;
        statistics(getRequestBody(jsonArray), callBack);
    }
    /**
     * Fire-and-forget: the batch goes to the GA host and both outcomes are ignored, so the caller
     * never learns whether it arrived.
     */
    public static void postBatchStat(JSONArray jsonObject) {
        if (null == jsonObject) return;
        RequestBody requestBody = RequestBody.create(parseMediaType(), jsonObject.toString());
        mGaApiService.postBatchStat(requestBody).enqueue(new SimpleCallBack<Object>() {

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
            }
        });
    }

    /**
     * Shared by both adStatistics overloads. On success callBack gets a Response with code 0 and
     * the server body as data; failures go through onNetFailure.
     */
    private static void statistics(RequestBody requestBody, final NetCallBack<Object> callBack) {
        if (null == requestBody) return;
        mApiService.statistics(requestBody).enqueue(new SimpleCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    Response<Object> response = new Response<>();
                    response.code = 0;
                    response.data = data;
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }
    /**
     * Parameters travel in the query string of a POST that has no body; null params skip both the
     * request and the callback.
     */
    public static void statisticsStart(Map<String, String> params, final NetCallBack<Object> callBack) {
        if (null == params) return;
        mApiService.statisticsStart(params).enqueue(new SimpleCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    Response<Object> response = new Response<>();
                    response.code = 0;
                    response.data = data;
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * arrivalUrl is sent verbatim as the body, not wrapped in JSON, although the media type still
     * declares JSON.
     */
    public static void statistics_arrival(final String arrivalUrl, final NetCallBack<Object> callBack) {
        if (null == arrivalUrl) return;
        RequestBody requestBody = RequestBody.create(parseMediaType(), arrivalUrl);
        mApiService.statistics_arrival(requestBody).enqueue(new SimpleCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    Response<Object> response = new Response<>();
                    response.code = 0;
                    response.data = data;
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * The array's JSON text is the body; success and failure are adapted the same way as in
     * statistics.
     */
    public static void exposure(JSONArray jsonArray, final NetCallBack<Object> callBack) {
        if (null == jsonArray) return;
        RequestBody requestBody = RequestBody.create(parseMediaType(), jsonArray.toString());
        mApiService.exposure(requestBody).enqueue(new SimpleCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    Response<Object> response = new Response<>();
                    response.code = 0;
                    response.data = data;
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * Every transport failure and every non-2xx status rerouted by SimpleCallBack reaches
     * NetCallBack as code -1. The message is the throwable's own message, which may be null, or an
     * empty string when there is no throwable.
     */
    private static void onNetFailure(NetCallBack callBack, Throwable t) {
        if (null == callBack) return;
        if (t != null) {
            callBack.onFailure(-1, t.getMessage());
        } else {
            callBack.onFailure(-1, "");
        }
    }

    /**
     * Unlike the async getAd, this passes the received list to callBack unchanged rather than
     * replacing a null list with an empty one.
     */
    public static void pregetad(Map<String, String> params, final NetCallBack<List<CRPreData>> callBack) {
        if (null == params) return;
        mApiService.pregetad(params).enqueue(new SimpleCallBack<List<CRPreData>>() {
            @Override
            public void onSuccess(List<CRPreData> data) {
                if (callBack != null) {
                    com.quavolix.crsdk.http.Response<List<CRPreData>> response = new Response<>();
                    response.code = 0;
                    response.data = data;
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<List<CRPreData>> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * Checks only for null and hands the request to IntlMountainManager.INSTANCE; the ad host
     * proxy in this class is not involved.
     */
    public static void adPositions(Map<String, String> postData, NetCallBack<List<CRPositionModel>> callBack) {
        if (null == postData) return;
        IntlMountainManager.INSTANCE.adPositions(postData, callBack);
    }

    /**
     * Posts the array to the position statistics endpoint and adapts the outcome with code 0 on
     * success and -1 on failure.
     */
    public static void kucunStatistics(JSONArray jsonArray, final NetCallBack<Object> callBack) {
        if (null == jsonArray) return;
        RequestBody requestBody = RequestBody.create(parseMediaType(), jsonArray.toString());
        mApiService.kucunStatistics(requestBody).enqueue(new SimpleCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    com.quavolix.crsdk.http.Response<Object> response = new Response<>();
                    response.code = 0;
                    response.data = data;
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * Posts the array's JSON text to the ad close endpoint; null input returns without invoking
     * callBack.
     */
    public static void closeAd(JSONArray jsonArray, NetCallBack<Object> callBack) {
        if (null == jsonArray) return;
        RequestBody requestBody = RequestBody.create(parseMediaType(), jsonArray.toString());
        mApiService.closeAd(requestBody).enqueue(new SimpleCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    com.quavolix.crsdk.http.Response<Object> response = new Response<>();
                    response.code = 0;
                    response.data = data;
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * TextUtils.isEmpty rejects both null and empty strings; the string is sent verbatim as the
     * body.
     */
    public static void reportFail(String data, NetCallBack<Object> callBack) {
        if (TextUtils.isEmpty(data)) return;
        RequestBody requestBody = RequestBody.create(parseMediaType(), data);
        mApiService.reportFail(requestBody).enqueue(new SimpleCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    com.quavolix.crsdk.http.Response<Object> response = new Response<>();
                    response.code = 0;
                    response.data = data;
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * Fire-and-forget like postBatchStat: both outcomes are ignored.
     */
    public static void startPage(JSONObject data) {
        if (null == data) return;
        RequestBody requestBody = RequestBody.create(parseMediaType(), data.toString());
        mApiService.startPage(requestBody).enqueue(new SimpleCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
            }
        });
    }

    /**
     * Has no input guard; the parsed config arrives through the shared JSON converter and is
     * wrapped with code 0.
     */
    public static void config(NetCallBack<CRConfigModel> callBack) {
        mApiService.config().enqueue(new SimpleCallBack<CRConfigModel>() {
            @Override
            public void onSuccess(CRConfigModel data) {
                if (callBack != null) {
                    com.quavolix.crsdk.http.Response<CRConfigModel> response = new Response<>();
                    response.code = 0;
                    response.data = data;
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<CRConfigModel> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * The cityid header is added only for a non-empty cityId; otherwise an empty header map is
     * passed.
     */
    public static void traceRoute(JSONArray jsonObject, String cityId, final NetCallBack<Object> callBack) {
        if (null == jsonObject) return;
        RequestBody requestBody = RequestBody.create(parseMediaType(), jsonObject.toString());
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(cityId))
            headers.put("cityid", cityId);
        mApiService.traceRoute(requestBody, headers).enqueue(new SimpleCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    com.quavolix.crsdk.http.Response<Object> response = new Response<>();
                    response.code = 0;
                    response.data = data;
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * The ip endpoint is typed as String, and the value is wrapped with code 0 like the other
     * results.
     */
    public static void traceRouteIp(final NetCallBack<String> callBack) {
        mApiService.traceRouteIp().enqueue(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (callBack != null) {
                    com.quavolix.crsdk.http.Response<String> response = new Response<>();
                    response.code = 0;
                    response.data = data;
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * Always uses the POST overload with an empty {} body; the parameters travel in the query
     * string.
     */
    public static void getAd(Map<String, String> postData, final NetCallBack<List<CRModel>> callBack) {
        if (null == postData) return;
        mApiService.getAd(postData, getRequestBody(null)).enqueue(new SimpleCallBack<List<CRModel>>() {
            @Override
            public void onSuccess(List<CRModel> data) {
                if (callBack != null) {
                    com.quavolix.crsdk.http.Response<List<CRModel>> response = new Response<>();
                    // A null list is replaced by a new empty list, so callBack always receives
                    // non-null data with code 0.
                    if (data != null) {
                        response.code = 0;
                        response.data = data;
                    } else {
                        response.code = 0;
                        response.data = new ArrayList<>();
                    }

                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<List<CRModel>> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * Synchronous counterpart of the async getAd: it calls execute instead of enqueue. It returns
     * the body only when the response has no error and is successful; null params, an error, a
     * non-success status and any exception all produce null. A null jsonObject is sent as {}.
     */
    public static List<CRModel> getAd(Map<String, String> postData, JSONObject jsonObject) {
        if (null == postData) return null;
        Call<List<CRModel>> call = mApiService.getAd(postData, getRequestBody(jsonObject));
        try {
            com.oblatia.sdk.common.http.mountain.Response<List<CRModel>> response = call.execute();
            if (!response.hasError() && response.isSuccessful()) {
                return response.body();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the query map from requestConfig through ParamsBuilder.GetAdParamsFactory, then
     * reuses the map-based async getAd.
     */
    public static void getAd(CRRequestConfig requestConfig, final NetCallBack<List<CRModel>> callBack) {
        if (null == requestConfig) return;

        Map<String, String> params = ParamsBuilder.GetAdParamsFactory.newInstance(requestConfig).build();
        getAd(params, callBack);
    }

    /**
     * JSONArray version of adStatistics; both overloads end in statistics.
     */
    public static void adStatistics(JSONArray jsonArray, final NetCallBack<Object> callBack) {
        if (null == jsonArray) return;
        statistics(RequestBody.create(parseMediaType(), jsonArray.toString()), callBack);
    }


    /**
     * Sends a GET to an arbitrary absolute URL through a Mountain instance built for this call,
     * with no converter and with thridInterceptors. The request therefore carries the shared
     * headers and is retried up to four times, but gets no dip header. A null or empty url returns
     * without invoking callBack.
     */
    public static void thirdMethodGet(String url, final NetCallBack<Object> callBack) {
        String baseUrl = null;
        String path = null;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Split the url into scheme://host and the relative path with its query
        Uri uri = Uri.parse(url);
        // For a url made of this base followed by /a/b?x=1, the url starts with baseUrl, so path
        // becomes /a/b?x=1 and then a/b?x=1 once the leading slash is stripped.
        baseUrl = uri.getScheme() + "://" + uri.getHost();

        // When the url is only scheme and host, path stays null and the request below uses an
        // empty path.
        if (!baseUrl.equalsIgnoreCase(url)) {
            if (url.indexOf(baseUrl) == 0) {
                path = url.substring(baseUrl.length(), url.length());
            } else {
                // Fallback for when the text does not start with baseUrl: the path is rebuilt from
                // Uri's decoded path plus the still-encoded query.
                String query = uri.getEncodedQuery();
                path = !TextUtils.isEmpty(uri.getPath()) ? uri.getPath() : null;
                if (!StringUtils.isEmpty(query)) {
                    path = path + "?" + query;
                }
            }
            if (StringUtils.startsWith(path, "/")) {
                path = path.substring(1, path.length());
            }
        }

        RequestBuilder requestBuilder = Mountain.createInstanceWithOptions(baseUrl, null, false, true, thridInterceptors).createRequestBuilder()
                .method("GET");
        if (TextUtils.isEmpty(path)) {
            requestBuilder.path("");
        } else {
            requestBuilder.path(path);
        }
        requestBuilder.build().enqueue(new QuavolixCallback<Object>() {

            @Override
            public void onFailure(IQuavolixCall call, Throwable t) {
                onNetFailure(callBack, t);
            }

            @Override
            public void onResponse(IQuavolixCall call, final HttpResult<Object> response) {

                try {
                    if (callBack != null) {

                        // A non-2xx result reports the HTTP code and message from HttpResult
                        // instead of the -1 used by onNetFailure.
                        if (response.isSuccessful()) {
                            com.quavolix.crsdk.http.Response<Object> responsem = new Response<>();
                            responsem.code = 0;
                            responsem.data = response.getBody();
                            callBack.onSuccess(responsem);
                        } else {
                            callBack.onFailure(response.code, response.message);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions thrown by callBack itself are printed and swallowed here.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The OnlyYou service already returns a Response envelope, and it is forwarded as is, so its
     * code is whatever was parsed from the reply rather than a forced 0.
     */
    public static void onlyYouStat(Map<String, String> params, final NetCallBack<Object> callBack) {
        if (null == params) return;
        mOnlyYouApiService.stat(params).enqueue(new SimpleCallBack<Response<Object>>() {
            @Override
            public void onSuccess(Response<Object> response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }

            }

            @Override
            public void onFailure(Call<Response<Object>> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * Same pass-through of the parsed Response envelope as onlyYouStat, sent through the Try
     * service.
     */
    public static void tryFeeds(Map<String, String> params, final NetCallBack<EvaluationCoreModel> callBack) {
        if (null == params) return;
        mTryApiService.tryFeeds(params).enqueue(new SimpleCallBack<Response<EvaluationCoreModel>>() {
            @Override
            public void onSuccess(Response<EvaluationCoreModel> response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<Response<EvaluationCoreModel>> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }

    /**
     * Same pattern as tryFeeds, sending a different request through the Try service with an
     * untyped payload.
     */
    public static void tryViewact(Map<String, String> params, final NetCallBack<Object> callBack) {
        if (null == params) return;
        mTryApiService.tryViewact(params).enqueue(new SimpleCallBack<Response<Object>>() {
            @Override
            public void onSuccess(Response<Object> response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(Call<Response<Object>> call, Throwable t) {
                onNetFailure(callBack, t);
            }
        });
    }
}
