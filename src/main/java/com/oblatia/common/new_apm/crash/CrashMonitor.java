/*
 * Registers a CrashSaveHandler with CrashTool from a task on the "opt" queue, but only if
 * ApmConfig enables crash capture for the given context.
 */
package com.oblatia.common.new_apm.crash;

import android.content.Context;

import apm.config.ApmConfig;

import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.tool.crashtool.CrashTool;

public class CrashMonitor {

    private CrashSaveHandler handler;

    public void startCrashDetection(final Context context) {
        try {
            TaskManager.getInstance().submitRunnable("opt", new Runnable() {
                @Override
                public void run() {
                    if (!ApmConfig.getInstance().isCrashEnabled(context)) {
                        return;
                    }

                    // Another call on the same monitor reuses the handler, but registerHandler is
                    // still called again.
                    if (handler == null) {
                        handler = new CrashSaveHandler(context);
                    }
                    CrashTool.getInstance().registerHandler(handler);

                    Logger2.info("ApmTag", "启用闪退检测");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
