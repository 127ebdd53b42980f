/*
 * Checks HTTP results after execution for business error codes inside JSON bodies and reacts to
 * them. Code 10000110 starts the account controller's login handling, 10000111 its frozen-account
 * handling, and 10000113 opens the router URI found at data.uri. URLs on the gzip skip list pass
 * through unchecked. For paths containing "/v2" or "/v3", successful bodies are checked for all
 * three codes, while failed results' error messages act only on the open-URI code. Other URLs
 * check successful bodies only for video_post requests, check failed error messages for all three
 * codes, and skip handling for 412, 403 and 11111001. The same result object is returned on every
 * path.
 */
package com.velmefen.seeyou.ui.application.http_interceptor;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.my.controller.AccountController;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

public class BizErrorHttpInterceptor extends HttpInterceptor {

    /**
     * These three codes select the branches of handleErrorCode. No other code triggers handling.
     */
    public static final int CODE_LOGIN_REQUIRED = 10000110;
    public static final int CODE_ACCOUNT_FROZEN = 10000111;
    public static final int CODE_OPEN_URI = 10000113;

    /**
     * Used both as the log tag and as the unique name returned by getUniqueName.
     */
    private static final String CLASS_NAME = "com.velmefen.seeyou.ui.application.http_interceptor.f";

    /**
     * Passed to AccountController when handling login and frozen-account codes.
     */
    Context context;

    public BizErrorHttpInterceptor(Context context) {
        this.context = context;
    }

    /**
     * True only for a non-empty URL containing "video_post".
     */
    private boolean isVideoPost(String url) {
        return !StringUtils.isEmpty(url) && url.contains("video_post");
    }

    @Override
    public HttpResult afterExecute(InterceptorData interceptorData, HttpResult result) {
        try {
            // If matching throws, the exception is printed and the URL is treated as not skipped.
            if (GzipSkipList.getInstance().matches(interceptorData.url)) {
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is a substring test, so any URL containing "/v2" or "/v3" anywhere, such as
        // "/v2/user", takes this branch.
        if (interceptorData.url.contains("/v2") || interceptorData.url.contains("/v3")) {
            // 支持V2，V3接口判断code
            JSONObject jsonObject;
            // The body's toString() must be JSON. A non-JSON body throws, and the exception is
            // logged.
            if (result != null && result.getResult() != null && result.isSuccess()) {
                try {
                    jsonObject = new JSONObject(result.getResult().toString());
                    if (jsonObject.has("code")) {
                        int code = jsonObject.optInt("code");
                        if (code == CODE_LOGIN_REQUIRED || code == CODE_ACCOUNT_FROZEN || code == CODE_OPEN_URI) {
                            Logger2.error(CLASS_NAME, "error code :" + code);
                            handleErrorCode(jsonObject, code, interceptorData.url);
                        }
                    }
                } catch (Exception e) {
                    Logger2.errorLegacy(e.getLocalizedMessage());
                }
            } else if (result != null) {

                try {

                    int failedStatusCode = result.getFailedStatusCode();
                    String errorMsg = result.getErrorMsg();
                    if (StringUtils.isNotEmpty(errorMsg)) {

                        jsonObject = new JSONObject(errorMsg);
                        if (jsonObject.has("code")) {
                            int code = jsonObject.optInt("code");
                            Logger2.error(HttpInterceptor.class.getSimpleName(), "error code :" + code);
                            if (code == CODE_OPEN_URI) {
                                Logger2.error(CLASS_NAME, "error code :" + code);
                                handleErrorCode(jsonObject, code, interceptorData.url);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.errorLegacy(e.getLocalizedMessage());
                }
            }
        } else if (result != null) {
            // On these URLs a successful body is inspected only for video_post requests. Other
            // successes skip both checks and reach the final return.
            if (result.isSuccess() && result.getResult() != null && isVideoPost(interceptorData.url)) {
                String result1 = result.getResult().toString();
                if (StringUtils.isNotEmpty(result1)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result1);
                        if (jsonObject.has("code")) {
                            int errCode = jsonObject.optInt("code");
                            // These codes return straight away, without logging or handling.
                            if (errCode == 412 || errCode == 403 || errCode == 11111001) {
                                return result;
                            }

                            Logger2.error(HttpInterceptor.class.getSimpleName(), "error code :" + errCode);
                            if (errCode == CODE_LOGIN_REQUIRED || errCode == CODE_ACCOUNT_FROZEN || errCode == CODE_OPEN_URI) {
                                Logger2.error(CLASS_NAME, "error code :" + errCode);
                                handleErrorCode(jsonObject, errCode, interceptorData.url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every successful video_post result returns here, whether its body parsed or not.
                return result;
            }
            // Failed results on non-v2/v3 URLs parse the error message with the same skip list and
            // the same three handled codes.
            if (!result.isSuccess()) {
                int failedStatusCode = result.getFailedStatusCode();
                String errorMsg = result.getErrorMsg();
                if (StringUtils.isNotEmpty(errorMsg)) {
                    try {
                        JSONObject jsonObject = new JSONObject(errorMsg);
                        if (jsonObject.has("code")) {
                            int code = jsonObject.optInt("code");
                            if (code == 412 || code == 403 || code == 11111001) {
                                return result;
                            }

                            Logger2.error(HttpInterceptor.class.getSimpleName(), "error code :" + code);
                            if (code == CODE_LOGIN_REQUIRED || code == CODE_ACCOUNT_FROZEN || code == CODE_OPEN_URI) {
                                Logger2.error(CLASS_NAME, "error code :" + code);
                                handleErrorCode(jsonObject, code, interceptorData.url);
                            }
                        }
                    } catch (Exception e) {
                        Logger2.errorLegacy(e.getLocalizedMessage());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Does nothing unless the body has a "message" key. Login-required calls
     * handleAccountError(context, false, true) and account-frozen calls
     * handleAccountError(context, true, false). Open-URI reads data.uri and opens it through the
     * Router.
     */
    protected void handleErrorCode(JSONObject jsonObject, int code, String url) {
        if (jsonObject.has("message")) {
            String errorMsg = jsonObject.optString("message");
            if (code == CODE_LOGIN_REQUIRED) {
                AccountController.getInstance().handleAccountError(context, false, true);
            } else if (code == CODE_ACCOUNT_FROZEN) {
                AccountController.getInstance().handleAccountError(context, true, false);
            } else if (code == CODE_OPEN_URI) {// 打开对应的路由
                try {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    // Starts empty, so a missing "data" object or "uri" key leaves nothing to
                    // open. Any exception from the Router is swallowed.
                    String uri = "";
                    if (jsonData != null) {
                        uri = jsonData.optString("uri");
                    }
                    if (StringUtils.isNotEmpty(uri)) {
                        Router.getInstance().open(uri);
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    @Override
    public InterceptorData beforeExecute(InterceptorData interceptorData) {
        // No request-side change; this defers to the base class.
        return super.beforeExecute(interceptorData);
    }

    @Override
    public String getUniqueName() {
        return CLASS_NAME;
    }

}
