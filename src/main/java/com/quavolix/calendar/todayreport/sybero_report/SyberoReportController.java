/*
 * Sends two daily-report requests as named network tasks through one manager built from the
 * application context, then reports the outcome to an optional callback. deleteDailyReport passes
 * a boolean success flag, and postDailyReport passes the notice string read from the response's
 * data object. Both callbacks are invoked from inside the runnable given to submitNetworkTask, so
 * callers should not assume which thread runs them.
 */
package com.quavolix.calendar.todayreport.sybero_report;

import app.AppContextHolder;
import com.quavolix.calendar.todayreport.sybero_report.manager.IntlSyberoReportManager;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import common.callback.Callback2;

import org.json.JSONObject;

public class SyberoReportController extends SeeyouController {
    /**
     * Created once with the singleton and shared by both request methods.
     */
    IntlSyberoReportManager manager = new IntlSyberoReportManager(AppContextHolder.getContext());

    public static SyberoReportController getInstance() {
        return SyberoReportController.InstanceHolder.instance;
    }

    /**
     * Holder-class idiom: the controller and its manager are built on the first getInstance call.
     */
    private static class InstanceHolder {
        static SyberoReportController instance = new SyberoReportController();
    }

    public void deleteDailyReport(
            final int requestCode,
            final String url,
            final Callback2<Boolean> callback2
    ) {

        submitNetworkTask("intel_sybero_deleteDailyReport", new NetworkRunnable() {
            @Override
            public void run() {
                // The request goes through queryRecord; success needs both a non-null result body
                // and isSuccess.
                HttpResult result = manager.queryRecord(requestCode, url);
                boolean isSuccess = result.getResult() != null && result.isSuccess();
                if (callback2 != null) {
                    callback2.call(isSuccess);
                }
            }
        });
    }

    public void postDailyReport(
            final int requestCode,
            final String url,
            final String requestJson,
            final Callback2<String> callback2
    ) {

        submitNetworkTask("intel_sybero_postDailyReport", new NetworkRunnable() {
            @Override
            public void run() {
                HttpResult result = manager.postRecord(requestCode, url, requestJson);
                // Stays an empty string on failure, on an empty or unparsable body, or when data
                // is missing, so the callback never receives null.
                String noticeResult = "";
                if (result.getResult() != null && result.isSuccess()) {
                    JSONObject jsonObjectDataNoticeResult = null;
                    try {
                        String resultStr = result.getResult().toString();
                        if (!StringUtils.isEmpty(resultStr)) {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            if (jsonObject.has("data")) {
                                jsonObjectDataNoticeResult = jsonObject.optJSONObject("data");
                                if (jsonObjectDataNoticeResult != null) {
                                    // optString returns an empty string when the notice key is
                                    // absent.
                                    noticeResult = jsonObjectDataNoticeResult.optString("notice");
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed; the callback still runs with the empty
                        // default.
                        e.printStackTrace();
                    }
                }
                if (callback2 != null) {
                    callback2.call(noticeResult);
                }
            }
        });
    }
}
