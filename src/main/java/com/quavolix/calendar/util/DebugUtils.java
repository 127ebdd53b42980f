/*
 * Debug-only helpers for systrace sections, StrictMode policies and method-trace profiling, each
 * running only when ConfigManager reports debug mode and doing nothing otherwise. logStackTrace
 * uses a different gate: it returns early when ConfigManager reports production, and otherwise
 * logs the current call stack frame by frame through Logger2.
 */
package com.quavolix.calendar.util;

import android.os.Debug;
import android.os.StrictMode;
import android.os.Trace;

import app.AppContextHolder;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.core.Logger2;
import com.quavolix.calendar.app.CalendarApp;

/**
 * 帮助开发者调试的工具类
 */

public class DebugUtils {

    private static final String TAG = "DebugUtils";

    /**
     * 对性能进行 trace
     */
    public static void beginTraceSection(String sectionName) {
        // Per the Trace API, beginSection and endSection must be paired on the same thread, so
        // each begin needs a matching endTraceSection.
        if (isTraceEnabled()) {
            Trace.beginSection(sectionName);
        }
    }

    public static void endTraceSection() {
        if (isTraceEnabled()) {
            Trace.endSection();
        }
    }

    /**
     * Strict Mode ： Android Developer Tools 提供一个机制来帮助开发者让他们的用户获得灵敏，无绊的体验。Strick Mode 被使用来查找
     * 应用程序中两个典型的问题
     * 1. Thread policy violation：StrictMode 开发者来发现并没有意指地做在主线程 （UI thread） 中的操作。这里包括了网络访问和磁盘读写，
     * 2. VM policy violation：StrictMode 开发者发现紊乱系统资源的泄漏并且确保你的应用程序完全的终结。
     */
    public static void enableStrictMode() {
        if (isDebugEnabled()) {
            // The thread policy only logs disk and network access. The VM policy also sets
            // penaltyDeath, so a leaked closeable or SQLite object ends the process in debug mode.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }
    }

    public static void startProfiling(String path) {
        if (isDebugEnabled()) {
            // path names the trace output; stopProfiling must be called before tracing can start
            // again.
            Debug.startMethodTracing(path);
        }
    }

    public static void stopProfiling() {
        if (isDebugEnabled()) {
            Debug.stopMethodTracing();
        }
    }

    /**
     * app 是否处于调试模式
     */
    public static boolean isDebugEnabled() {
        // Reads the flag on every call through CalendarApp's context, so the app context must
        // already exist when any gated helper runs.
        ConfigManager manager = ConfigManager.getInstance(CalendarApp.getContext().getApplicationContext());
        return manager.isDebug();
    }

    /**
     * Systrace 追踪是否可用。
     */
    public static boolean isTraceEnabled() {
        return isDebugEnabled();
    }
    public static void logStackTrace(){
        try {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isProduction()) {
                return;
            }
            // The first frame is logStackTrace itself. Each frame yields five debug lines: class,
            // file, line number, method and a separator.
            StackTraceElement[] elements = new Throwable().getStackTrace();
            if (elements != null) {
                for (int i = 0; i < elements.length; i++) {
                    Logger2.debug(
                            TAG,
                            elements[i].getClassName() + "\t"
                    );
                    Logger2.debug(
                            TAG,
                            elements[i].getFileName() + "\t"
                    );
                    Logger2.debug(
                            TAG,
                            elements[i].getLineNumber() + "\t"
                    );
                    Logger2.debug(
                            TAG,
                            elements[i].getMethodName()
                    );
                    Logger2.debug(
                            TAG,
                            "-----------------------------------"
                    );
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
