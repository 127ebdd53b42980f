/*
 * Turns each exception passed to uncaughtException into an apm_crash record, with the current
 * page, device model, OS version, the trimmed stack and the resolver's mode. The record is
 * inserted synchronously into ApmDatabase before the handler returns.
 */
package com.oblatia.common.new_apm.crash;

import android.content.Context;

import com.oblatia.common.new_apm.ApmManager;
import com.oblatia.common.new_apm.db.ApmDatabase;
import com.oblatia.common.new_apm.db.ApmRecord;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class CrashSaveHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private static final String TAG = "CrashSaveHandler";

    public CrashSaveHandler(Context context) {
        this.context = context;
    }

    /**
     * Renders the full printStackTrace output and keeps at most length characters; length 0 or
     * less keeps everything. With 1000, a 2500-character trace becomes its first 1000 characters.
     * Any failure gives an empty string.
     */
    private String stackTraceToString(Throwable ex, int length) {

        String stack = "";
        PrintWriter printWriter = null;
        try {
            StringWriter stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            ex.printStackTrace(printWriter);
            stack = stringWriter.toString();
            if (length > 0 && stack.length() >= length) {
                stack = stack.substring(0, length);
            }
            printWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
            stack = "";
        }
        return stack;
    }


    private void saveCrash(Thread t, Throwable e) {

        String stack;
        ApmRecord event;
        JSONObject json;

        try {
            // The 1000-character limit bounds how much stack text each crash record holds.
            stack = stackTraceToString(e, 1000);
            //上传数据
            event = new ApmRecord();
            event.type = "apm_crash";

            json = new JSONObject();
            try {
                json.put("page", WatcherManager2.getInstance().getActivityWatcher().getCurrentPage() + "");
            } catch (Exception exe) {
                exe.printStackTrace();
            }
            json.put("phone", DeviceUtils2.getDeviceModel() + "");
            json.put("os", DeviceUtils2.getOsVersion() + "");
            json.put("callstack", stack);
            // Unlike saveError's crash branch, no user_id is added here.
            json.put("type", ApmManager.getInstance().getErrorTypeResolver().getModeByPackage(stack) + "");
            event.content = json.toString();
            // The handler does not pass the exception on to any other handler.
            ApmDatabase.getInstance(context).getDao().insert(event);
            Logger2.error("ApmTag", "插入数据成功：" + event.type);

        } catch (Exception ex) {
            // A failed insert is only logged; nothing is rethrown from the handler.
            try {
                e.printStackTrace();
                Logger2.error("ApmTag", "插入数据失败");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        saveCrash(t, e);
    }


}
