/*
 * Reads a JSON object carried in the params query parameter of a URI string and looks up single
 * fields in it; for path?params={"id":"5"}, getParam with name id gives "5". parseParams returns
 * null when there is no usable JSON. getParam turns that null into an empty string and otherwise
 * uses optString, which also returns an empty string for a missing field.
 */
package com.quavolix.news.ui.news_home.manager;

import android.net.Uri;

import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class NewsUriParser {
    private static final String TAG = "NewsUriParseManager";

    /**
     * 格式：${UrlPath}?params={json}
     * @param strUri
     * @param name 要解析的json字段
     * @return "" | string value
     */
    public static String getParam(String strUri,String name){
        JSONObject object = parseParams(strUri);
        if (object != null){
            return object.optString(name);
        }else{
            return "";
        }
    }

    //格式目前为${UrlPath}?params={json}
    public static JSONObject parseParams(String strUri) {
        JSONObject jsonParam = null;
        // Any exception from parsing the URI, reading the parameter map or building the JSONObject
        // is caught and printed, which leaves jsonParam null.
        try {
            Uri uri = Uri.parse(strUri);
            Map<String, String> params = WebViewUrlUitl.getParamMap(uri);
            // A null or empty parameter map falls through to return null without looking for
            // params.
            if (params != null && params.size() > 0) {
                String strParams = params.get("params");
                if (StringUtils.isEmpty(strParams)){
                    return null;
                }
                jsonParam = new JSONObject(strParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonParam;
    }
}
