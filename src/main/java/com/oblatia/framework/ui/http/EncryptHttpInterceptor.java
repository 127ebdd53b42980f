/*
 * Signs outgoing requests for registered URLs with a timestamp, a nonce and an HMAC-SHA1
 * signature. URL fragments and their keys are registered first, with the scheme stripped. Each
 * request then goes through signInterceptorData (InterceptorData) or beforeExecute
 * (RequestBuilder). Both skip URLs on GzipSkipList, look up the first registered fragment the URL
 * contains, and add timestamp, nonce and mysign as parameters. removeInterceptUrl removes the key
 * exactly as given, so it must be passed the stripped form that addInterceptUrlWithKey stored.
 */
package com.oblatia.framework.ui.http;

import android.net.Uri;

import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.framework.ui.utils.UrlHmacUtils;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.volley.toolbox.HttpUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 对接口url拼接签名
 *
 */
public class EncryptHttpInterceptor implements HttpInterceptorManager.HttpInterceptorHandler {
    private static final String LOG_TAG = "V2EncryptHttpIntercept";
    private static final String ENCODING_UTF8 = "UTF-8";

    /**
     * Maps a URL fragment (scheme removed) to its HMAC key. It is a ConcurrentHashMap, so
     * registration can happen while findKeyForUrl iterates it.
     */
    private Map<String, String> interceptUrls = new ConcurrentHashMap();

    /**
     * 添加对应的拼接签名<br />
     * 用默认的HMAC_KEY
     *
     */
    @Override
    public void addInterceptUrl(String url) {
        addInterceptUrlWithKey(url, UrlHmacUtils.HMAC_KEY);
    }


    /**
     * 添加对应的拼接签名<br />
     * 用自定义的key
     *
     */
    @Override
    public void addInterceptUrlWithKey(String url, String key) {
        Logger2.debug(LOG_TAG, "addInterceptUrl origin url:" + url);
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(key)) {
            return;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            url = url.replaceFirst("http.?://", "");
        }

        Logger2.debug(LOG_TAG, "addInterceptUrl url:" + url);
        interceptUrls.put(url, key);
    }


    /**
     * 移除对应的拼接签名
     *
     */
    @Override
    public void removeInterceptUrl(String url) {
        Logger2.debug(LOG_TAG, "removeInterceptUrl url:" + url);
        if (StringUtils.isEmpty(url)) {
            return;
        }
        interceptUrls.remove(url);
    }


    /**
     * 查找对应的key
     *
     */
    private String findKeyForUrl(String url) {
        if (interceptUrls.isEmpty() || StringUtils.isEmpty(url)) {
            return null;
        }

        String urlPath = resolveUrlPath(url);
        Set<String> urlSet = interceptUrls.keySet();
        // Returns the key of the first fragment that is a substring of the URL. ConcurrentHashMap
        // has no fixed iteration order, so when two fragments both match, which key wins is not
        // determined.
        for (String interceptUrl : urlSet) {
            if (url.contains(interceptUrl)) {
                return interceptUrls.get(interceptUrl);
            }
            if (!StringUtils.isEmpty(urlPath) && urlPath.contains(interceptUrl)) {
                return interceptUrls.get(interceptUrl);
            }
        }

        return null;
    }


    /**
     * 获取带签名的实体
     *
     */
    private Map<String, String> buildSignedParams(String url, String key, boolean shouldUrlEncode) {
        HashMap<String, String> signedParams = new HashMap<>();

        // Unix time in seconds, not milliseconds.
        long timeSpamp = System.currentTimeMillis() / 1000L;
        String timeSpampStr = encodeIfNeeded(String.valueOf(timeSpamp), shouldUrlEncode);
        signedParams.put("timestamp", timeSpampStr);

        // A random UUID without its dashes, which gives 32 hex characters. Digits and hex survive
        // URL encoding unchanged, so shouldUrlEncode does not alter timestamp or nonce.
        String nonce = UUID.randomUUID().toString().replace("-", "");
        nonce = encodeIfNeeded(nonce, shouldUrlEncode);
        signedParams.put("nonce", nonce);

        // The signature covers the URL plus timestamp and nonce. If signing fails it comes back
        // empty, mysign is left out, and the request still carries timestamp and nonce.
        String signKey = computeSignature(url, key, signedParams);
        if (!StringUtils.isEmpty(signKey)) {
            signedParams.put("mysign", encodeIfNeeded(signKey, shouldUrlEncode));
        }
        return signedParams;
    }


    /**
     * 路径解析，当前始终返回空串
     *
     */
    private String resolveUrlPath(String url) {
        String urlPath = "";

        return urlPath;
    }


    /**
     * 签名
     *
     */
    private String computeSignature(String url, String key, HashMap<String, String> signedParams) {
        String result = "";

        try {
            // Appends the current parameters to the URL and passes the result through
            // UrlHmacUtils.buildSortedQuery. It then HMACs that string with the key and
            // URL-encodes the digest. Any exception leaves the result as "".
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            Set<String> keys = signedParams.keySet();
            for (String k : keys) {
                uriBuilder.appendQueryParameter(k, signedParams.get(k));
            }

            String uriWithAppendParams = uriBuilder.toString();
            uriWithAppendParams = UrlHmacUtils.buildSortedQuery(uriWithAppendParams);
            String hmacSha1 = UrlHmacUtils.hmacSha1(uriWithAppendParams, key);
            // The digest is already URL-encoded here. With shouldUrlEncode true, buildSignedParams
            // encodes it a second time.
            result = URLEncoder.encode(hmacSha1, ENCODING_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * URLEncoder,in case exception
     *
     */
    private String encodeIfNeeded(String value, boolean shouldEncode) {
        // If encoding throws, the raw value is returned.
        if (shouldEncode) {
            try {
                return URLEncoder.encode(value, ENCODING_UTF8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    @Override
    public HttpInterceptor.InterceptorData signInterceptorData(HttpInterceptor.InterceptorData interceptorData) {
        try {
            if (null != interceptorData && GzipSkipList.getInstance().matches(interceptorData.url)) {
                return interceptorData;
            }

            //找到对应的key
            String key = findKeyForUrl(interceptorData.url);
            if (StringUtils.isEmpty(key)) {
                return interceptorData;
            }

            // Values are left unencoded here. They go into the params map, and
            // HttpUtils.appendParams is given the charset to use.
            Map<String, String> signedParams = buildSignedParams(interceptorData.url, key, false);
            for (String k : signedParams.keySet()) {
                interceptorData.params.getParams().put(k, signedParams.get(k));
            }

            // The signed values are always put into the params map. They are appended to the URL
            // only when params reports isSign.
            if (null != interceptorData.params && interceptorData.params.isSign()) {
                interceptorData.url = HttpUtils.appendParams(interceptorData.url, signedParams, ENCODING_UTF8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return interceptorData;
    }

    @Override
    public RequestBuilder beforeExecute(RequestBuilder requestBuilder) {
        try {
            String url = requestBuilder.getUrl().toString();
            if (GzipSkipList.getInstance().matches(url)) {
                return requestBuilder;
            }

            String key = findKeyForUrl(url);
            if (StringUtils.isEmpty(key)) {
                return requestBuilder;
            }


            // Unlike signInterceptorData, this path URL-encodes the values before they are handed
            // to addQueryParameter.
            Map<String, String> signedParams = buildSignedParams(url, key, true);
            for (String k : signedParams.keySet()) {
                requestBuilder.addQueryParameter(k, signedParams.get(k));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestBuilder;
    }
}
