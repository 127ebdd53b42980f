/*
 * Checks each finished HTTP response for three account error codes carried in the "code" field of
 * a JSON body: locked, banned and redirect. afterExecute chooses a path by URL. For /v2 or /v3
 * URLs it reads the body whether or not the status succeeded, acting on all three codes on success
 * but only on redirect otherwise. For any other URL it looks only at failed responses. A matching
 * code goes to handleErrorCode, which calls AccountController for lock or ban, or routes to a URI
 * from the body's data object. Every return hands back the same response object, and beforeExecute
 * passes the builder through.
 */
package com.velmefen.seeyou.ui.application.mountain_interceptor;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.my.controller.AccountController;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.mountain.RequestBuilderExecutor;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 错误码集中处理
 *
 */
public class ErrorCodeInterceptor implements RequestBuilderExecutor {
    private static final String TAG = "com.velmefen.seeyou.ui.application.mountain_interceptor.b";

    /**
     * These are compared with json.optInt("code"). A code that is not numeric reads as 0 and
     * matches none of them.
     */
    public static final int CODE_ACCOUNT_LOCKED = 10000110;
    public static final int CODE_ACCOUNT_BANNED = 10000111;
    public static final int CODE_REDIRECT_URI = 10000113;

    /**
     * Passed to AccountController when a lock or ban is handled.
     */
    Context context;

    public ErrorCodeInterceptor(Context context) {
        this.context = context;

    }

    @Override
    public int level() {
        return 5;
    }


    @Override
    public RequestBuilder beforeExecute(RequestBuilder builder) {
        return builder;
    }

    /**
     * 错误码处理
     */
    @Override
    public Response afterExecute(Response response) {
        // Null or canceled responses return at once, before request().url() or the body is
        // touched.
        if (response == null || response.isCanceled()) {
            return response;
        }

        String requestUrl = response.request().url().toString();

        // URLs on the GzipSkipList are left alone. If the check itself throws, the error is
        // printed and processing continues as if there was no match.
        try {
            if (GzipSkipList.getInstance().matches(requestUrl)) {
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is a plain substring test on the full URL, so "/v2" anywhere selects this branch.
        // For example, .../api/v3/user qualifies, while .../api/user goes to the else branch.
        if (requestUrl.contains("/v2") || requestUrl.contains("/v3")) {
            // A successful response with a body is checked for all three codes. For example, a 200
            // whose body is {"code":10000111} leads to the ban handling.
            if (!StringUtils.isEmpty(response.bodyString()) && response.isSuccessful()) {
                try {
                    JSONObject json = new JSONObject(response.bodyString());
                    if (json.has("code")) {
                        int code = json.optInt("code");
                        if (code == CODE_ACCOUNT_LOCKED || code == CODE_ACCOUNT_BANNED || code == CODE_REDIRECT_URI) {
                            Logger2.error(TAG, "error code :" + code);
                            handleErrorCode(json, code, requestUrl);
                        }

                    }
                } catch (Exception e) {
                    Logger2.errorLegacy(e.getLocalizedMessage());
                }
            } else if (!StringUtils.isEmpty(response.bodyString())) {
                try {
                    JSONObject json = new JSONObject(response.bodyString());
                    if (json.has("code")) {
                        int code = json.optInt("code");
                        if (code == CODE_REDIRECT_URI) {
                            Logger2.error(TAG, "error code :" + code);
                            handleErrorCode(json, code, requestUrl);
                        }

                    }
                } catch (Exception e) {
                    Logger2.errorLegacy(e.getLocalizedMessage());
                }
            }

        } else {
            // For other URLs, successful responses pass untouched, and a failed response is parsed
            // only if its body is non-empty.
            if (response.isSuccessful()) {
                return response;
            }
            String str = response.bodyString();
            if (!StringUtils.isNotEmpty(str)) {
                return response;
            }
            try {
                JSONObject json = new JSONObject(str);
                if (json.has("code")) {
                    int code = json.optInt("code");
                    // These three codes return before any logging or handling.
                    if (code == 412 || code == 403 || code == 11111001) {
                        return response;
                    }
                    Logger2.error("HttpInterceptor", "error code :" + code);

                    if (code == CODE_ACCOUNT_LOCKED || code == CODE_ACCOUNT_BANNED || code == CODE_REDIRECT_URI) {
                        Logger2.error(TAG, "error code :" + code);
                        handleErrorCode(json, code, requestUrl);
                    }
                }
            } catch (Exception e) {
                Logger2.errorLegacy(e.getLocalizedMessage());
            }

        }
        return response;
    }

    /**
     * Does nothing unless the JSON also has a "message" key. Lock passes (false, true) and ban
     * passes (true, false) to handleAccountBlocked. The redirect case reads data.uri and navigates
     * only when it is non-empty. If "data" is missing or has no "uri", uri stays "" and nothing
     * happens.
     */
    protected void handleErrorCode(JSONObject json, int code, String requestUrl) {
        if (json.has("message")) {
            json.optString("message");

            if (code == CODE_ACCOUNT_LOCKED) {
                AccountController.getInstance().handleAccountBlocked(context, false, true);
            } else if (code == CODE_ACCOUNT_BANNED) {
                AccountController.getInstance().handleAccountBlocked(context, true, false);
            } else if (code == CODE_REDIRECT_URI) {
                try {
                    JSONObject dataObject = json.optJSONObject("data");
                    String uri = "";
                    if (dataObject != null) {
                        uri = dataObject.optString("uri");
                    }
                    if (StringUtils.isNotEmpty(uri)) {
                        Router.getInstance().navigate(uri);
                    }

                } catch (Exception e) {
                }
            }
        }
    }

}
