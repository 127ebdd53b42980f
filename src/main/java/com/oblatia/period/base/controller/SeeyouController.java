/*
 * Base controller with static helpers that read the code, message and data fields from a V2 JSON
 * response string. It also has a task submitter that wraps a NetworkRunnable in a NetworkTask with
 * a progress dialog. The dialog is shown when the task starts, unless the activity is null or
 * finishing, and is dismissed when the task finishes. Submission goes through the parent
 * controller's submitTask.
 */
package com.oblatia.period.base.controller;

import android.app.Activity;
import android.app.ProgressDialog;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.widgets.dialog.ProgressDialogFactory;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.task.task.NetworkTask;
import com.oblatia.sdk.common.task.task.Task2;
import com.oblatia.sdk.common.task.task.TaskStateListener;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import org.json.JSONObject;

public class SeeyouController extends VelmefenController {

    @Deprecated
    public static boolean isV2Success(String result) {
        // Success means a code of exactly 0; missing or unreadable responses give -1 and so count
        // as failure.
        return getV2Code(result) == 0;
    }

    /**
     * 获取V2状态code
     * @param result
     * @return
     */
    public static int getV2Code(String result) {
        // Returns -1 for an empty string, a missing code field or any parse failure, so this -1
        // cannot be told apart from a -1 sent by the server.
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject resultObj = new JSONObject(result);
                if (resultObj.has("code")) {
                    return StringUtil.optInteger(resultObj, "code");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取V2状态message
     * @param result
     * @return
     */
    @Deprecated
    public static String getV2Message(String result) {
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject resultObj = new JSONObject(result);
                if (resultObj.has("message")) {
                    return StringUtil.optStringOrEmpty(resultObj, "message");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null signals empty input, a missing message field or a parse error; it is separate from
        // whatever optStringOrEmpty returns for a field that is present.
        return null;
    }

    /**
     * 获取V2 内容data
     * @param result
     * @return
     */
    @Deprecated
    public static String getV2Data(String result) {
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject resultObj = new JSONObject(result);
                if (resultObj.has("data")) {
                    return StringUtil.optStringOrEmpty(resultObj, "data");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public HttpHelper getHttpHelper() {
        // Returns a new helper on each call, so nothing is shared between calls.
        return new HttpHelper();
    }

    public void submitNetworkTask(final Activity activity, String showMsg, String groupName, String key, NetworkRunnable run) {
        // The dialog is created before submission so that both listener callbacks refer to the
        // same dialog.
        final ProgressDialog dialog = ProgressDialogFactory.createWithMessage(activity, showMsg);
        TaskStateListener listener = new TaskStateListener() {
            @Override
            public void onStart(Task2 task) {
                if (null == activity || activity.isFinishing()) {
                    return;
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            @Override
            public void onFinish(Task2 task) {
                // The dialog is dismissed even when onStart skipped showing it.
                dialog.dismiss();
            }
        };

        NetworkTask networkTask = new NetworkTask(groupName, key, run);
        networkTask.setTaskStateListener(listener);
        Task2 task = networkTask.build();
        super.submitTask(task);

    }

}
