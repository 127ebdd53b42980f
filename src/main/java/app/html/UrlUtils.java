/*
 * Builds and inspects app URLs whose parameters travel as one Base64-encoded JSON value named
 * params. appendParams merges new entries into the JSON that JsonUtils.getUrlParams returns for
 * the URL. It then replaces the whole query with ?params= and that encoding; buildSchemeUrl does
 * the same for a path under the sampleapp scheme. stripQuery cuts at the first "?" and is used by
 * both appendParams and isFinishUrl.
 */
package app.html;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.core.StringUtils;

import json.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UrlUtils {
    /**
     * list 追加在请求url中
     * @param url   要请求的url
     * @param list  追加参数列表
     * @return      链接拼接params的结果
     */
    public static String appendParams(String url, HashMap<String,Object> list){
        if (StringUtils.isBlank(url)){
            return url;
        }
        try {
            JSONObject object = JsonUtils.getUrlParams(url);
            // A null list throws here; the catch logs it and the original url is returned.
            Iterator<Map.Entry<String,Object>> iterator = list.entrySet().iterator();
            if (object == null){
                object = new JSONObject();
            }
            String tempUrl = url;
            StringBuilder builder = new StringBuilder(stripQuery(tempUrl));
            while (iterator.hasNext()){
                Map.Entry<String,Object> entry = iterator.next();
                String key = entry.getKey();
                // Entries from list replace any same-named key already in the URL's params.
                if (object.containsKey(key)){
                    object.remove(key);
                }
                object.put(key,entry.getValue());
            }
            builder.append("?params=");
            builder.append(encodeBase64(object.toString()));
            return builder.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String encodeBase64(String input) {
        return encodeBase64WithFlags(input, Base64.DEFAULT);
    }
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String encodeBase64WithFlags(String input, int flags) {
        try {
            byte[] input_content = input.getBytes("UTF-8");

            // NO_WRAP is always added, so the result has no line breaks whatever flags are passed.
            // DEFAULT keeps +, / and = padding, while URL_SAFE uses - and _ instead.
            byte[] base64_byte = Base64.encode(input_content, flags | Base64.NO_WRAP);

            return new String(base64_byte, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String encodeBase64UrlSafe(String input) {
        return encodeBase64WithFlags(input, Base64.URL_SAFE);
    }

    public static String buildSchemeUrl(String path, org.json.JSONObject params) {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("sampleapp://");
        strBuilder.append(path);
        if(params != null){
            strBuilder.append("?params=");
            strBuilder.append(UrlUtils.encodeBase64(params.toString()));
        }
        return strBuilder.toString();
    }

    /**
     * A link that only asks to close the page (its path ends in /finish): the web page finishes
     * instead of loading it.
     */
    public static boolean isFinishUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return stripQuery(url).endsWith("/finish");
    }

    public static String stripQuery(@NonNull String url) {
        int pos = url.indexOf("?");
        // pos > 0 leaves a URL that starts with "?" unchanged. "host/finish?x=1" becomes
        // "host/finish", which isFinishUrl accepts.
        if (pos > 0) {
            url = url.substring(0, pos);
        }
        return url;
    }
}
