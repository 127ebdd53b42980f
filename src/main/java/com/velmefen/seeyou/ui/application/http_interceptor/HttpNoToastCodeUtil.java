/*
 * Decides whether an HTTP failure's toast should be suppressed by reading a JSON "code" and
 * checking it against 10000110 and 10000111. shouldSkipToastForUrl sends "/v2" or "/v3" URLs to a
 * check of successful result bodies, and other URLs to a check of failed results' error messages.
 * Parse failures are logged and give false.
 */
package com.velmefen.seeyou.ui.application.http_interceptor;

import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 过滤掉不需要报错的错误码
 */
public class HttpNoToastCodeUtil {

    /**
     * Holder idiom: the single instance is created when getInstance is first called.
     */
    private static class InstanceHolder {
        private static final HttpNoToastCodeUtil INSTANCE = new HttpNoToastCodeUtil();
    }

    private final String TAG = "HttpNotToastCodeUtil";

    public static HttpNoToastCodeUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }


    // 不需要提示 toast 的 code
    Integer[] noToastCodes = new Integer[]{10000110, 10000111};


    /**
     * A linear scan over noToastCodes. Each Integer is unboxed for the comparison, so 10000111
     * matches and 10000113 does not.
     */
    public boolean isNoToastCode(int code) {
        for (Integer noToastCode : noToastCodes) {
            if (code == noToastCode) return true;
        }

        return false;
    }

    // warning: this will not handle /v2 and /v3
    public boolean shouldSkipToast(HttpResult httpResult) {
        // A null result, a successful result or an empty error message gives false. For example,
        // an error message of {"code":10000110} gives true.
        if (httpResult != null) {
            if (!httpResult.isSuccess()) {
                int failedStatusCode = httpResult.getFailedStatusCode();
                String errorMsg = httpResult.getErrorMsg();
                if (StringUtils.isNotEmpty(errorMsg)) {
                    try {
                        JSONObject jsonObject = new JSONObject(errorMsg);
                        if (jsonObject.has("code")) {
                            int mCode = jsonObject.optInt("code");
                            if (isNoToastCode(mCode)) {
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        Logger2.errorLegacy(e.getLocalizedMessage());
                    }
                }
            }
        }

        return false;
    }

    public boolean shouldSkipToastForUrl(String url, HttpResult httpResult) {
        // url must be non-null, because contains is called on it directly. The substring test also
        // matches paths such as "/v21".
        if (url.contains("/v2") || url.contains("/v3")) {
            return shouldSkipV2Toast(httpResult);
        } else {
            return shouldSkipToast(httpResult);
        }
    }

    public boolean shouldSkipV2Toast(HttpResult httpResult) {
        JSONObject jsonObject;
        // Only successful results with a body are parsed. Failed v2/v3 results give false here.
        if (httpResult != null && httpResult.getResult() != null && httpResult.isSuccess()) {
            try {
                jsonObject = new JSONObject(httpResult.getResult().toString());
                if (jsonObject.has("code")) {
                    int code = jsonObject.optInt("code");
                    if (isNoToastCode(code)) {
                        Logger2.error(TAG, "error code :" + code);

                        return true;
                    }
                }
            } catch (Exception e) {
                Logger2.errorLegacy(e.getLocalizedMessage());
            }
        }

        return false;
    }

}
