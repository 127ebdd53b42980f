/*
 * Static helpers for URLs loaded in a WebView: adding the build environment as a query flag,
 * URL-safe Base64 coding, splitting a query into an ordered map, telling static resources and
 * media apart by extension, and holding one shared User-Agent string. getMimeType and isResUrl
 * strip the query with getSimpleUrl first, so only the path suffix counts, while isMediaUrl
 * searches the whole URL. The User-Agent is process-wide static state, written by
 * setWebViewUserAgent and read by getWebViewUserAgent.
 */
package com.oblatia.framework.ui.webview.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebViewUrlUitl {
    private static String ENCODING="UTF-8";
    private static String mWebViewUserAgent;

    public static String addEnv(Context context, String url){
        ConfigManager.Environment environment = ConfigManager.getInstance(context).getEnvironment();
        String env = "";
        // An environment other than the three listed leaves env empty, so addParams appends a bare
        // "env" flag with no value.
        switch (environment){
            case PRODUCT:
                env = "prod";
                break;
            case PRE_PRODUCT:
                env = "yf";
                break;
            case TEST:
                env = "test";
                break;
        }
        return addParams(url,"env",env);
    }

    private static String addParams(String url,String key,String value ){
        if(TextUtils.isEmpty(url)){
            return url;
        }

        if(url.contains("?")){
            url+="&";
        }else{
            url+="?";
        }
        url+=key;
        if(!TextUtils.isEmpty(value)){
            url+="="+value;
        }
        return url;
    }

    public static String base64UrlDecode(String str) {
        // Rewrites the standard Base64 alphabet into the URL-safe one and drops the '=' padding,
        // so input in either form decodes under the URL_SAFE flag. The decoded bytes are read as
        // UTF-8.
        str = str.replace("/", "_");
        str = str.replace("+", "-");
        str = str.replace("=", "");
        byte[] result = Base64.decode(str, Base64.URL_SAFE);
        try {
            return new String(result, ENCODING);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String base64UrlEncode(String value){
        // Only the URL_SAFE flag is set, so the output keeps '=' padding and Android's default
        // line wrapping. The input bytes use the platform default charset.
        byte[] result = Base64.encode(value.getBytes(), Base64.URL_SAFE);
        try {
            return new String(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取mime
     */
    public static String getMimeType(String url) {
        // Only the path before '?' is compared, so "a/logo.png?v=2" gives image/png. Any suffix
        // not listed falls back to text/html.
        String simpleUrl = getSimpleUrl(url);
        if (simpleUrl.endsWith(".png")) {
            return "image/png";
        }
        if (simpleUrl.endsWith(".jsp")) {
            return "text/html";
        }
        if (simpleUrl.endsWith(".js")) {
            return "text/javascript";
        }
        if (simpleUrl.endsWith(".jpg")) {
            return "image/jpg";
        }
        if (simpleUrl.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (simpleUrl.endsWith(".css")) {
            return "text/css";
        }
        if (simpleUrl.endsWith(".gif")) {
            return "image/gif";
        }
        if (simpleUrl.endsWith(".webp")) {
            return "image/webp";
        }
        if (simpleUrl.endsWith(".ico")) {
            return "image/x-icon";
        }
        if (simpleUrl.endsWith(".bmp")) {
            return "image/bmp";
        }
        return "text/html";
    }

    public static Map<String, String> getParamMap(Uri uri) {
        // LinkedHashMap keeps the parameters in query order. A repeated key keeps its first
        // position but takes the last value.
        Map<String, String> queryMap = new LinkedHashMap<String, String>();
        try {
            String encodedQuery = uri.getEncodedQuery();
            if (StringUtils.isNull(encodedQuery)) {
                return queryMap;
            }
            String[] query = encodedQuery.split("&");
            if (query == null) {
                return queryMap;
            }
            for (String pair : query) {
                // Keys are percent-decoded, but values are decoded with base64UrlDecode. A pair
                // with no '=' makes idx -1, so substring throws; the catch then returns only the
                // pairs parsed before that pair.
                int idx = pair.indexOf("=");
                queryMap.put(
                        URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                        base64UrlDecode(pair.substring(idx + 1)));
            }
        } catch (Exception e) {
            Logger2.errorLegacy(e.getLocalizedMessage());
        }
        return queryMap;
    }

    public static Map<String, String> getParamMapByUri(Uri uri) {
        Map<String, String> queryMap = new LinkedHashMap<String, String>();
        if (uri == null) {
            return queryMap;
        }
        try {
            String encodedQuery = uri.getEncodedQuery();
            if (encodedQuery == null) {
                return queryMap;
            }
            String[] query = encodedQuery.split("&");
            if (query == null) {
                return queryMap;
            }
            for (String pair : query) {
                int idx = pair.indexOf("=");
                // Unlike getParamMap, keys and values stay in their encoded form. Any failure,
                // such as a pair with no '=', is swallowed, and the map holds the pairs read so
                // far.
                queryMap.put(pair.substring(0, idx), pair.substring(idx + 1));
            }
        } catch (Exception e) {
        }

        return queryMap;
    }

    public static String getSimpleUrl(@NonNull String url) {
        int endIndex = url.indexOf("?");// 判断是否存在参数
        String tempUrl = url;
        // A '?' at index 0 is not treated as the start of a query, so "?x=1" is returned whole.
        if (endIndex > 0) {
            tempUrl = url.substring(0, endIndex); // 截取参数前面部分
        }
        return tempUrl;
    }

    /**
     * 获取web的User-Agent
     */
    public static String getWebViewUserAgent() {
        return mWebViewUserAgent;
    }

    public static boolean isMediaUrl(String url) {
        // Matches anywhere in the URL, query included, so "page?f=a.mp3" counts as media.
        return url.contains(".mp4") || url.contains(".mp3") || url.contains(".avi")
                || url.contains(".3gp") || url.contains(".wav");
    }

    public static boolean isResUrl(String url) {
        String simpleUrl = getSimpleUrl(url);
        if (simpleUrl.endsWith(".js") || simpleUrl.endsWith(".jpg") || simpleUrl.endsWith(".png")
                || simpleUrl.endsWith(".gif") || simpleUrl.endsWith(".jpeg")
                || simpleUrl.endsWith(".ico") || simpleUrl.endsWith(".webp")
                || simpleUrl.endsWith(".bmp") || simpleUrl.endsWith(".css")
                || simpleUrl.endsWith(".ttf") || simpleUrl.endsWith(".svg")
                || simpleUrl.endsWith(".tif") || simpleUrl.endsWith(".woff")) {
            return true;
        }
        return false;
    }

    public static void setWebViewUserAgent(String webViewUserAgent) {
        mWebViewUserAgent = webViewUserAgent;
    }

}
