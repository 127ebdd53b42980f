/*
 * Builds the in-app link to the help page and reads the JSON parameters that arrive with a page
 * intent.
 */
package com.oblatia.community.util;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import app.AppContextHolder;
import com.oblatia.framework.util.Base64Util2;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.http.HostConfig;

import org.json.JSONException;

/**
 * 页面跳转参数工具类
 */
public class WebParamUtils {
    private static final String TAG = "DilutionsParamUtil";
    /**
     * A fixed link, returned whenever building the help link throws.
     */
    private static final String HELP_URL = "oblatia:///web/pure?params=eyJ1cmwiOiAiaHR0cHM6Ly93d3cubWVldHlvdWludGwuY29tL2hlbHAvcWE/aWQ9MTQifQ==";

    /**
     * 帮助文档页面链接
     */
    public static String buildHelpUrl() {
        try {
            String url = HostConfig.applyEnvironmentHost("https://www.help-center.example/help/qa");
            // Question id 14 is used normally, and 123 when the config manager reports test mode.
            int questionId = 14;
            ConfigManager configManager = ConfigManager.getInstance(AppContextHolder.getContext());
            boolean isTestMode = configManager.isTestMode();
            if (isTestMode) {
                questionId = 123;
            }
            url = url + "?id=" + questionId;
            // The page URL is wrapped as {"url": ...}, encoded with Base64Util2, and appended as
            // the params query value.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            byte[] encoded = Base64Util2.encode(jsonObject.toJSONString().getBytes());
            // The encoded bytes become text in the platform default charset.
            return "oblatia:///web/pure?params=" + new String(encoded);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return HELP_URL;
    }


    /**
     * Reads the uri-call-param string extra, parses it as JSON and returns its nested params
     * object. A null intent, missing extras, blank text, invalid JSON, or a params entry that is
     * missing or not an object all give a new empty object. Callers never get null.
     */
    public static org.json.JSONObject getParamsFromIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return new org.json.JSONObject();
        }

        String jsonString = intent.getExtras().getString("uri-call-param");
        if (StringUtil.isBlank(jsonString)) {
            return new org.json.JSONObject();
        }
        try {
            org.json.JSONObject jsonParam = new org.json.JSONObject(jsonString);
            return jsonParam.getJSONObject("params");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new org.json.JSONObject();
    }
}
