/*
 * Wraps calls to a token-protected media API. Every request first gets an access token, taken from
 * PregnancyPrefs while its stored expiry lies ahead or else fetched from the token endpoint. The
 * token goes to a ResponseParser callback, which signs the parameters and sends the request.
 * executeWithRetry fetches a new token once when the error body carries error_no 206; on other
 * failures with a network present it flips backupHostEnabled and tries again. That flag is shared
 * state: updateInterceptor installs or removes a global HttpHelper interceptor that sends calls
 * for apiHost to backupIp. Subclasses build their requests through requestApi.
 */
package com.oblatia.pregnancy.plugin.manager;

import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.common.apm.util.NetworkQueryHelper;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.pregnancy.data.MediaToken;
import com.quavolix.calendar.ovulatepaper.api.PregnancyToolAPI;
import app.AppContextHolder;
import com.oblatia.pregnancy.plugin.utils.SignatureUtils;
import com.oblatia.pregnancy.plugin.utils.PregnancyPrefs;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.common.http.volley.toolbox.HttpUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaBaseManager extends ToolBaseManager {
    /**
     * Created lazily by getInterceptor and then reused, so adding and removing act on the same
     * instance, which is registered under interceptorName.
     */
    private HttpInterceptor interceptor;
    protected HttpBizProtocol formProtocol;
    protected HttpBizProtocol plainProtocol;
    /**
     * Selector values for getProtocol: formType picks the form-header protocol, and any other
     * value, such as jsonType, picks the empty-header one.
     */
    protected final int formType = 1;
    protected final int jsonType = 2;

    /**
     * The interceptor looks for this host name in request URLs; after it rewrites a URL to
     * backupIp it still sends this name as the Host header.
     */
    protected final String apiHost = "api.ximalaya.com";
    protected final String backupIp = "114.80.139.237";
    protected static final String LOG_TAG = "MediaManager";
    private final String interceptorName = "xmly_http_interceptor";
    /**
     * Cached by getDeviceId; an empty value means no identifier has been found yet.
     */
    private String deviceId = "";

    /**
     * True while requests should go to backupIp. It is read from PregnancyPrefs in the constructor
     * and flipped by switchBackupHost.
     */
    private boolean backupHostEnabled;

    public MediaBaseManager() {
        backupHostEnabled = PregnancyPrefs.getInstance().isXmlyUsedStandbyHost();
    }

    /**
     * Called after a failed request or token fetch. The interceptor is re-synced at once, so the
     * retry that follows goes to the other address.
     */
    private void switchBackupHost() {
        backupHostEnabled = !backupHostEnabled;
        PregnancyPrefs.getInstance().setXmlyUsedStandbyHost();
        updateInterceptor();
    }

    /**
     * 执行实际调用，自动处理token重试逻辑
     */
    protected HttpResult execute(HttpHelper helper, ResponseParser parser) {
        // Starts as a first attempt, so one host switch is still allowed.
        return executeWithRetry(helper, parser, false);
    }

    /**
     * 携带access_token签名后发起请求
     *
     * @param isGet 为true时使用请求方式0，否则使用请求方式1
     */
    public HttpResult requestSigned(HttpHelper helper, String url, boolean isGet, TreeMap<String, String> params) {
        return execute(helper, new ResponseParser() {
            @Override
            public HttpResult parse(String token) throws ParseException, IOException, HttpException {
                // isGet true maps to method code 0 and false to 1. The params are signed with the
                // token passed to parse, so after an error 206 the second call re-signs with the
                // new token.
                return requestWithoutParse(helper, url, isGet ? 0 : 1,
                        new RequestParams(SignatureUtils.buildSignedParams(AppContextHolder.getApplicationContext(), token, params)));
            }
        });
    }

    private HttpResult executeWithRetry(HttpHelper helper, ResponseParser parser, boolean isRetry) {
        // Synced first so that the registered interceptor matches backupHostEnabled before any
        // request is sent, including the token fetch.
        updateInterceptor();
        HttpResult result = null;
        try {
            //step1: 取出本地保存的token，如果失败或者超过有效期就重新获取
            String token = getAccessToken(helper);
            // An empty token means the token endpoint failed, even after its own host switch, so
            // no API request is made.
            if (StringUtils.isNull(token)) {
                return null;
            }

            if (parser == null) {
                return result;
            }
            //step2:如果返回206，则重新获取token并刷新重发
            result = parser.parse(token);
            if (result == null) {
                return null;
            }
            String errorMsg = result.getErrorMsg();
            // Only an error message that starts like a JSON object is parsed. org.json optString
            // turns both 206 and "206" into "206". That case triggers one token fetch and a second
            // parse whose result is returned as is, with no host switch after it.
            if (errorMsg != null && errorMsg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(errorMsg);
                if (jsonObject.has("error_no")) {
                    if ("206".equals(jsonObject.optString("error_no"))) {
                        return parser.parse(fetchAccessToken(helper));
                    }
                }
            }
            //请求失败时，判断是否已重试过，未重试过的话切换主机后重试一次
            if (!result.isSuccess() && !isRetry && NetworkUtils.isNetworkAvailable(AppContextHolder.getApplicationContext())){
                switchBackupHost();
                executeWithRetry(helper, parser, true);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected HttpResult requestApi(HttpHelper helper, IAPI api, String accessToken, TreeMap<String, String> params) throws ParseException, IOException, HttpException {

        // By default the signed parameters go into the query string of the API URL, and the body
        // is an empty JSON map sent with the empty-header protocol.
        String url = HttpUtils.buildUrl(api.getUrl(), SignatureUtils.buildSignedParams(AppContextHolder.getApplicationContext(), accessToken, params), "utf-8");
        RequestParams requestParams = new JsonRequestParams(new HashMap<String, String>());
        HttpBizProtocol protocol = getProtocol(jsonType);
        // The batch-records and album-play-times endpoints instead use the bare URL. They carry
        // the signed parameters as a string body with form-urlencoded headers.
        if (api.getUrl().equals(PregnancyToolAPI.POST_MEDIA_BATCH_RECORDS.getUrl()) || api.getUrl().equals(PregnancyToolAPI.POST_ALBUM_PLAY_TIMES.getUrl())) {
            url = api.getUrl();
           protocol=getStringBodyProtocol();
            requestParams = new StringRequestParams(SignatureUtils.buildSignedParams(AppContextHolder.getApplicationContext(), accessToken, params));
        }

        // The parameters were already signed by SignatureUtils above, and the request's own sign
        // flag is turned off.
        requestParams.setSign(false);

        return FrameworkManager.requestWithoutParse(helper, url, api.getMethod(), protocol, requestParams);
    }

    /**
     * 动态更新Interceptor，当处于backupHost启用时，启用
     */
    private void updateInterceptor() {
        // HttpHelper's interceptor list is static, so this choice affects every request whose URL
        // contains apiHost, not only requests made by this manager.
        if (backupHostEnabled) {
            HttpHelper.addInterceptor(getInterceptor());
        } else {
            HttpHelper.removeInterceptor(interceptorName);
        }
    }


    /**
     * 构建表单自定义请求头
     */
    private static Map<String, String> createFormHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return headers;
    }

    /**
     * 请求token并解析保存
     */
    private String fetchAccessToken(HttpHelper helper) {
        // Always goes to the network and ignores any stored token. It runs when the stored token
        // is missing or expired, and after an error 206.
        HttpResult result = requestToken(helper, false);
        String accessToken = parseAndSaveToken(result);
        return accessToken;
    }

    /**
     * 解析token并保存
     *
     * @return 返回的access_token
     */
    private String parseAndSaveToken(HttpResult result) {
        if (result != null && result.isSuccess()) {
            MediaToken mediaToken = JSON.parseObject(result.getResult().toString(), MediaToken.class);
            // A token is saved only when it is non-empty and expires_in is nonzero. For example,
            // expires_in 7200 stores the current time plus 7,200 seconds, in milliseconds, as the
            // expiry.
            if (mediaToken != null && !StringUtils.isNull(mediaToken.access_token) && mediaToken.expires_in != 0) {
                PregnancyPrefs.getInstance().setMediaToken(mediaToken.access_token);
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.SECOND, mediaToken.expires_in);
                PregnancyPrefs.getInstance().setMediaTokenTimestampValidity(calendar.getTimeInMillis());
                return mediaToken.access_token;
            }
        }

        return null;
    }


    /**
     * 获取access_token。优先使用本地保存的，若不存在或已经过期则请求后使用
     *
     * @param helper 网络请求接口
     * @return access_token，获取失败时为null
     */
    private String getAccessToken(HttpHelper helper) {
        // The expiry is checked first. A stored token past its timestamp, or an empty token before
        // it, leads to a fresh fetch.
        if (PregnancyPrefs.getInstance().getMediaTokenTimestampValidity() > Calendar.getInstance().getTimeInMillis()) {
            String token = PregnancyPrefs.getInstance().getMediaToken();
            if (StringUtils.isNull(token)) {
                return fetchAccessToken(helper);
            }
            return token;
        } else {
            return fetchAccessToken(helper);
        }
    }


    /**
     * 请求token
     *
     * @param isRetry 用于标识是否为重试请求
     */
    private HttpResult requestToken(HttpHelper helper, boolean isRetry) {
        HttpResult result = null;
        try {
            // Client-credential parameters plus device_id, sent as a form with the sign flag off.
            Map<String, String> params = SignatureUtils.buildClientCredentialParams(AppContextHolder.getApplicationContext());
            params = addDeviceId(params);
            RequestParams requestParams = new RequestParams(params);
            requestParams.setSign(false);
            PregnancyToolAPI api = PregnancyToolAPI.POST_MEDIA_TOKEN;
            result = FrameworkManager.requestWithoutParse(helper, api.getUrl(), api.getMethod(), getProtocol(formType), requestParams);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception leaves result null, so it counts as a failure here. One host switch and
        // retry is allowed when the network is up, and a second failure returns null.
        if (result == null || !result.isSuccess()) {
            if (!isRetry && NetworkUtils.isNetworkAvailable(AppContextHolder.getApplicationContext())) {
                switchBackupHost();
                return requestToken(helper, true);
            }
            return null;
        } else {
            return result;
        }
    }

    private HttpInterceptor getInterceptor() {
        if (interceptor == null) {
            interceptor = new HttpInterceptor() {
                @Override
                public String getUniqueName() {
                    return interceptorName;
                }

                @Override
                public InterceptorData beforeExecute(InterceptorData interceptorData) {
                    // Only URLs containing apiHost are rewritten. The Host header keeps the
                    // original name while the connection goes to backupIp.
                    if (interceptorData.url.contains(apiHost)) {
                        try {
                            // Requests without params or headers pass through unchanged and still
                            // go to apiHost.
                            if (interceptorData.params == null || interceptorData.headers == null) {
                                return interceptorData;
                            }
                            interceptorData.headers.put("Host", apiHost);
                            String url = null;
                            try {
                                url = interceptorData.url.replace(apiHost, backupIp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The URL is replaced only when the string replacement produced a
                            // non-empty value.
                            if (!StringUtils.isNull(url)) {
                                interceptorData.url = url;
                            }
                            Logger2.debug(LOG_TAG, "xmly切换备用ip:" + backupIp);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger2.error(LOG_TAG, e.getLocalizedMessage());
                        }

                    }
                    return interceptorData;
                }

                @Override
                public HttpResult afterExecute(InterceptorData interceptorData, HttpResult httpResult) {
                    // Responses pass through untouched; this interceptor only rewrites outgoing
                    // requests.
                    return httpResult;
                }
            };
        }
        return interceptor;
    }


    /**
     * Each protocol is created once and kept in its field, so repeated calls with the same type
     * return the same object.
     */
    private HttpBizProtocol getProtocol(int type) {
        if (type == formType) {
            if (formProtocol == null) {
                formProtocol = new HttpBizProtocol() {
                    @Override
                    public Map<String, String> generate() {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("ContentType", "application/x-www-form-urlencoded");
                        return headers;
                    }
                };
            }
            return formProtocol;
        } else {
            if (plainProtocol == null) {
                plainProtocol = new HttpBizProtocol() {
                    @Override
                    public Map<String, String> generate() {
                        return new HashMap<>();
                    }
                };
            }
            return plainProtocol;
        }
    }
 /**
  * Unlike getProtocol, this builds a new instance on every call. Its headers come from
  * createFormHeaders, which includes the UTF-8 charset.
  */
 private HttpBizProtocol getStringBodyProtocol() {
        HttpBizProtocol protocol = new HttpBizProtocol() {
            @Override
            public Map<String, String> generate() {
                return createFormHeaders();
            }
        };

        return protocol;
    }

    /**
     * Receives the current token. executeWithRetry may call parse twice with different tokens, and
     * the implementations here build a fresh parameter map inside parse each time.
     */
    protected interface ResponseParser {
        HttpResult parse(String token) throws ParseException, IOException, HttpException;
    }

    /**
     * A null map is returned as is. Otherwise device_id is put into the same map, which is then
     * returned.
     */
    public Map addDeviceId(Map params) {
        if (params != null) {
            params.put("device_id", getDeviceId());
        }
        return params;
    }



    public String getDeviceId() {
        // Android's ANDROID_ID is tried first, and the NetworkQueryHelper value only when that is
        // empty. A non-empty result is kept in the field for later calls; an empty result is
        // looked up again on the next call.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(AppContextHolder.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        }
        if (TextUtils.isEmpty(deviceId)){
            deviceId = NetworkQueryHelper.getDeviceId(AppContextHolder.getApplicationContext());
        }
        return deviceId;
    }

}
