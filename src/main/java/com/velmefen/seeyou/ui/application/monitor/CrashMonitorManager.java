/*
 * Sets up crash capture through CrashTool. enableCrashDetection initialises it, installs a filter
 * that decides which crashes are reported, adds a CrashSaveHandler that logs each crash, and then
 * may add a CrashHandler instance. That extra handler is added only when ConfigManager reports the
 * crash handler as enabled and not skipped. Each step prints a failure instead of throwing it, so
 * a failure early in enableCrashDetection skips the steps after it.
 */
package com.velmefen.seeyou.ui.application.monitor;

import app.AppContextHolder;
import app.crash.CrashHandler;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.Logger2;
import com.tool.crashtool.CrashTool;

import java.util.concurrent.TimeoutException;

/**
 * Crash监控总管理类
 */
public class CrashMonitorManager {

    /**
     * Created on the first enable and reused by later calls on the same manager.
     */
    private CrashSaveHandler crashSaveHandler;
    private String tag = "CrashMonitorManager";

    /**
     * 启用崩溃检测
     */
    public void enableCrashDetection() {
        try {
            CrashTool.getInstance().init();
            CrashTool.getInstance().setCrashFilter(new CrashTool.CrashFilter() {
                @Override
                public boolean shouldReport(Thread t, Throwable e) {
                    // Returns false to suppress these cases: finalizer watchdog timeouts, messages
                    // naming FinalizerDaemon.doFinalize, threads whose name contains DaemonThread,
                    // crashes while the app is in the background or has no tracked activities, and
                    // messages containing the TimeoutException text. If any check itself throws,
                    // the crash is reported.
                    try {
                        // FinalizerWatchdogDaemon 的 TimeoutException 和消息中包含 FinalizerDaemon.doFinalize 的崩溃不上报
                        if ((t.getName().equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException)
                                || (e.getMessage() != null && e.getMessage().contains("FinalizerDaemon.doFinalize"))) {
                            Logger2.error(tag, "FinalizerWatchdogDaemon 后台类型的闪退不上报");
                            return false;
                        }
                        if (t.getName().contains("DaemonThread")) {
                            Logger2.error(tag, "FinalizerWatchdogDaemon 后台类型的闪退不上报");
                            return false;
                        }
                        if (WatcherManager2.getInstance().getFrontBackWatcher().isBackground() || WatcherManager2.getInstance().getActivityWatcher().getActivities().size() == 0) {
                            Logger2.error(tag, "后台类型的闪退不上报");
                            return false;
                        }
                        if (e.getMessage() != null && e.getMessage().contains("java.util.concurrent.TimeoutException:")) {
                            return false;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return true;
                }
            });
            if (crashSaveHandler == null) {
                crashSaveHandler = new CrashSaveHandler();
            }
            CrashTool.getInstance().addHandler(crashSaveHandler);
            Logger2.info(tag, "启用闪退检测");
            registerCrashHandler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册CrashHandler
     */
    @Cost
    private void registerCrashHandler() {
        if (!ConfigManager.getInstance(AppContextHolder.getContext()).isCrashHandlerEnabled()) {
            return;
        }
        if (ConfigManager.getInstance(AppContextHolder.getContext()).isCrashHandlerSkipped()) {
            return;
        }
        try {
            // createCrashHandler returns null when instantiation fails; the instanceof test then
            // rejects it, so nothing is added.
            Object o = createCrashHandler();
            if (o instanceof Thread.UncaughtExceptionHandler) {
                CrashTool.getInstance().addHandler((Thread.UncaughtExceptionHandler) o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建CrashHandler
     */
    private Object createCrashHandler() {
        Object obj = null;
        try {
            Class<?> handleCrash = CrashHandler.class;
            obj = handleCrash.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
