/*
 * Starts a background task that checks whether ApmConfig enables ANR detection and logs a message
 * when it does. The class also holds a helper that turns a stack string into an apm_anr record
 * with device model, OS version, user id and current page, then passes it to ApmManager.onEvent.
 */
package com.oblatia.common.new_apm.anr;

import android.content.Context;

import app.AppContextHolder;
import app.FrameworkClient;

import apm.config.ApmConfig;

import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.common.new_apm.db.ApmRecord;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

@Deprecated
public class AnrMonitor {
    private String passThrough(String stack) {
        return stack;
    }

    private void reportAnr(String stack) {

        ApmRecord event;
        JSONObject json;

        try {
            //上传数据
            if (StringUtils.isEmpty(stack)) {
                // Empty stacks produce no record.
                return;
            }

            event = new ApmRecord();

            event.type = "apm_anr";

            json = new JSONObject();
            json.put("phone", DeviceUtils2.getDeviceModel() + "");
            json.put("os", DeviceUtils2.getOsVersion() + "");
            json.put("user_id", FrameworkClient.getInstance().getUserId());
            try {
                json.put("page", WatcherManager2.getInstance().getActivityWatcher().getCurrentPage() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            json.put("callstack", stack);
            event.content = json.toString();

            // Delivery depends on ApmManager having built its event writer; otherwise the record
            // is dropped.
            ApmManager.getInstance().onEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void startAnrDetection(final Context context) {
        try {
            // 监测
            TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
                @Override
                public Object onExcute() {
                    // Returning null marks the feature as disabled, and onFinish then logs
                    // nothing.
                    if (!ApmConfig.getInstance().isAnrEnabled(context)) {
                        return null;
                    }

                    return "success";
                }

                @Override
                public void onFinish(Object result) {
                    if (result != null) {
                        Logger2.info("ApmTag", "启用ANR检测");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
