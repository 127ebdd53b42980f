package com.oblatia.framework.ui.http;

import android.content.Intent;

import app.AppContextHolder;
import app.FrameworkClient;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.framework.common.UIAction;
import com.oblatia.framework.http.HttpErrorInterceptor;
import com.oblatia.framework.http.HttpFilterRules;
import com.oblatia.framework.http.ToLoginAction;
import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.sdk.common.http.mountain.RequestBuilder;
import com.oblatia.sdk.common.http.mountain.RequestBuilderExecutor;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

/**
 * Executor that intercepts error response codes and shows appropriate alerts/toasts.
 *
 * <p>Implements {@link RequestBuilderExecutor} to process response codes. When the server
 * returns error codes 5, 6, or 401, shows an error alert. When code 7 is returned,
 * fires the logout action and shows the alert dialog.</p>
 */
public class ErrorResponseExecutor implements RequestBuilderExecutor {

    @Override
    public int level() {
        return 2;
    }

    /**
     * No-op: does not modify the request before execution.
     *
     * @param requestBuilder the original request builder
     * @return the request builder unmodified
     */
    @Override
    public RequestBuilder beforeExecute(RequestBuilder requestBuilder) {
        return requestBuilder;
    }

    /**
     * Intercepts the response and handles error codes.
     *
     * <p>Checks for error codes in the JSON response body:
     * <ul>
     *   <li>Codes 5, 6, 401 - shows error alert dialog</li>
     *   <li>Code 7 - logout and alert dialog</li>
     *   <li>Other error codes - shows toast</li>
     * </ul>
     * Responses whose URL is on the skip list and codes 412, 403 and 11111001 are ignored.</p>
     *
     * @param response the HTTP response to inspect
     * @return the original response (already handled via dialogs/toasts)
     */
    @Override
    public Response afterExecute(Response response) {
        // The skip-list check has its own try. If the URL cannot be read, handling continues
        // instead of skipping.
        try {
            String url = response.getRequest().getUrl().toString();
            if (GzipSkipList.getInstance().matches(url)) {
                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (response.hasError()) {
                return response;
            }

            // Only non-empty bodies that begin with "{" are parsed. JSON arrays and bodies with
            // leading whitespace pass through untouched.
            if (StringUtils.isEmpty(response.getBody())) {
                return response;
            }

            if (!response.getBody().startsWith("{")) {
                return response;
            }

            // A tag of Boolean true ends handling here. Any other tag, or no tag at all,
            // continues.
            Object isCache = response.getTag();
            if (isCache != null && isCache instanceof Boolean) {
                if ((Boolean) isCache) {
                    return response;
                }
            }
            JSONObject jsonObject = JSON.parseObject(response.getBody());
            if (!jsonObject.containsKey("code")) {
                return response;
            }

            // A missing-value or non-numeric "code" throws when it is converted to an int. The
            // outer catch then returns the response without any UI.
            int code = jsonObject.getInteger("code");
            // These three codes never produce a dialog or toast here.
            if (code == 412 ||
                403 == code ||
                code == 11111001) {
                return response;
            }

            handleErrorCode(jsonObject, code, response.getRequest().getUrl().toString());
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return response;
    }

    /**
     * Handles server error codes by showing alerts, toasts, or redirecting to login.
     *
     * @param jsonObject   the parsed JSON response body
     * @param errorCode    the error code from the response
     * @param requestUrl   the URL of the originating request
     */
    private void handleErrorCode(JSONObject jsonObject, int errorCode, String requestUrl) throws ClassNotFoundException {
        // HttpFilterRules decides which codes count as errors and which request URLs are exempt
        // from any UI.
        if (!HttpFilterRules.isErrorCode(errorCode) || HttpFilterRules.containsUrlKeyword(requestUrl)) {
            return;
        }

        // Without a "message" field nothing happens, not even the logout for code 7.
        if (jsonObject.containsKey("message")) {
            String errorMessage = jsonObject.getString("message");

            if (errorCode == 5 ||
                errorCode == 6 ||
                errorCode == 401) {
                showErrorAlert(errorMessage);
            } else if (errorCode == 7) {
                // For code 7 the logout action carried by the registered login intent fires before
                // the dialog opens. If no intent is registered, the dialog still opens.
                Object toLoginIntent = HttpErrorInterceptor.getActionIntents().get(ToLoginAction.class);
                if (toLoginIntent != null && (toLoginIntent instanceof Intent)) {
                    Intent intent = (Intent) toLoginIntent;
                    intent.putExtra("http_logic_code", errorCode);
                    // 通知外部清理数据
                    Serializable logoutRunnable = intent.getSerializableExtra("LogoutRunnable");
                    if (logoutRunnable != null && (logoutRunnable instanceof UIAction)) {
                        ((UIAction) logoutRunnable).fire(AppContextHolder.getContext(), null);
                    }
                }
                // Code 7 passes true as "isCancel"; codes 5, 6 and 401 pass false.
                launchAlertDialog(errorMessage, true);
            } else {
                FrameworkClient.getInstance().showToastAction(
                    AppContextHolder.getContext(), errorMessage);
            }
        }
    }

    /** Shows a non-cancelable error alert dialog. */
    private void showErrorAlert(String message) throws ClassNotFoundException {
        launchAlertDialog(message, false);
    }

    /**
     * Launches the error alert dialog activity via reflection.
     *
     * @param message    the error message to display
     * @param isLogout   value passed to the dialog as the "isCancel" extra
     */
    private void launchAlertDialog(String message, boolean isLogout) throws ClassNotFoundException {
        // The dialog class is loaded by name. If it is absent, ClassNotFoundException reaches the
        // catch in afterExecute and no dialog is shown.
        Class<?> alertDialogActivity = Class.forName("com.oblatia.framework.ui.base.AlertDialogActivity");
        Intent intent = new Intent(AppContextHolder.getContext(), alertDialogActivity);
        // Android requires this flag when an activity is started from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The login action is attached only when a login intent is registered; otherwise the
        // dialog opens without one.
        if (HttpErrorInterceptor.getActionIntents().get(ToLoginAction.class) != null) {
            intent.putExtra("action", new ToLoginAction());
        } else {
            Logger2.errorLegacy("get Intent is null!! cannot process ERROR_TOKEN !");
        }
        intent.putExtra("isCancel", isLogout);
        intent.putExtra("msg", message);
        AppContextHolder.getContext().startActivity(intent);
    }

}
