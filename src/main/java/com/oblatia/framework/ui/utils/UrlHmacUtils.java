/*
 * Signs strings with HMAC-SHA1 and Base64-encodes the result. Separately, it rebuilds a URL's
 * query as key=value pairs sorted by key. The two methods do not call each other. HMAC_KEY is read
 * from SecuritySDK once, when the class loads.
 */
package com.oblatia.framework.ui.utils;

import android.net.Uri;
import android.util.Base64;

import com.velmefen.securitysdk.SecuritySDK;
import com.oblatia.sdk.core.Base64Utils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UrlHmacUtils {

    private static final String LOG_TAG = "HmacSha1Utils";

    public static final String HMAC_KEY = SecuritySDK.getInstance().getSecret("KEY_HMAC_NEWS");

    private static final String ALGORITHM = "HmacSHA1";

    private static final String CHARSET = "UTF-8";


    /**
     * pKey  签名秘钥
     * value 需签名的报文
     * HmacSHA1
     * <p/>
     * return Base64编码后的字符串，失败时返回空串
     */
    public static String hmacSha1(String value, String pKey) {
        // Stays empty unless signing completes. Any exception, for example from a null value or
        // key, is printed and the empty string is returned.
        String result = "";
        try {
            byte[] keyBytes = pKey.getBytes(CHARSET);
            SecretKeySpec key = new SecretKeySpec(keyBytes, ALGORITHM);
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(key);
            // compute the binary signature for the request
            byte[] bytes = mac.doFinal(value.getBytes(CHARSET));
            // base64 the signature
            return Base64Utils.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 1.根据url进行参数提取，提取值进行排序
     * return 经过排序后重新构造的参数串
     */
    public static String buildSortedQuery(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // TreeMap orders names by String.compareTo, so uppercase names sort before lowercase ones.
        // getQueryParameter returns the first decoded value of a repeated name, so ?b=2&a=1&b=3
        // yields a=1&b=2.
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        for (String key : uri.getQueryParameterNames()) {
            treeMap.put(key, uri.getQueryParameter(key));
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
            stringBuilder.append("&");
        }
        // 去掉末尾的"&"，无参数时为空串
        String s = stringBuilder.length() > 0 ? stringBuilder.substring(0, stringBuilder.length() - 1) : "";
        Logger2.error(LOG_TAG, "result:" + s);
        return s;
    }
}
