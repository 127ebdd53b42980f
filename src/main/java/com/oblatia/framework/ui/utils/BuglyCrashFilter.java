/*
 * Decides whether a crash report should be dropped. Both checks drop the report when no activity
 * is tracked or the app is in the background, or when the stack or reason text contains one of a
 * fixed set of markers. Thread crashes build their text from the exception message plus at most
 * eight stack frames.
 */
package com.oblatia.framework.ui.utils;

import android.os.Build;

import app.AppContextHolder;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.configlist.ConfigListUtils;

public class BuglyCrashFilter {
    /**
     * Joins at most the first eight frames with no separator; a null throwable gives "".
     */
    private static String buildStackTrace(Throwable e) {
        if (e != null) {
            StringBuilder stack = new StringBuilder();
            int length = e.getStackTrace().length;
            if (length > 8) {
                length = 8;
            }
            for (int i = 0; i < length; i++) {
                stack.append(e.getStackTrace()[i]);
            }
            return stack.toString();
        }
        return "";
    }

    /**
     * Drops when any OR-ed condition holds and the report is kept anyway if crashType is 7 or the
     * "disableBuglyOpt" config is open. The "64-bit instead of 32-bit" marker only counts at SDK
     * level 22 or lower. For example, a reason containing "SIGILL" with crashType 4 and the config
     * closed is dropped.
     */
    public static boolean shouldIgnoreCrash(int crashType, String eventId, String reason, String exceptionStack) {
        return (WatcherManager2.getInstance().getActivityWatcher().getActivityList().size() == 0
                || WatcherManager2.getInstance().getFrontBackWatcher().isBackground()
                || (exceptionStack != null && exceptionStack.contains("java.util.concurrent.TimeoutException:"))
                || (reason != null && reason.contains("java.util.concurrent.TimeoutException:"))
                || (exceptionStack != null && exceptionStack.contains("SIGILL"))
                || (reason != null && reason.contains("SIGILL"))
                || (exceptionStack != null && exceptionStack.contains("SIGTRAP(TRAP_BRKPT)"))
                || (reason != null && reason.contains("SIGTRAP(TRAP_BRKPT)"))
                || (exceptionStack != null && exceptionStack.contains("libclientsdk.so"))
                || (reason != null && reason.contains("libclientsdk.so"))
                || (exceptionStack != null && exceptionStack.contains("app/WebViewGoogle"))
                || (reason != null && reason.contains("app/WebViewGoogle"))
                || (Build.VERSION.SDK_INT <= 22 && (((exceptionStack != null && exceptionStack.contains("64-bit instead of 32-bit"))
                || (reason != null && reason.contains("64-bit instead of 32-bit"))))))
                && crashType != 7
                && !ConfigListUtils.isConfigOpen(AppContextHolder.getContext(), "disableBuglyOpt");
    }

    /**
     * Unlike shouldIgnoreCrash, there is no crash-type or config check here.
     */
    public static boolean shouldIgnoreThreadCrash(Thread t, Throwable exception) {
        String exceptionStack = "";
        if (exception != null) {
            // A null message concatenates as the text "null" ahead of the frames.
            exceptionStack = exception.getMessage() + buildStackTrace(exception);
        }
        return (WatcherManager2.getInstance().getActivityWatcher().getActivityList().size() == 0
                || WatcherManager2.getInstance().getFrontBackWatcher().isBackground()
                || (exceptionStack != null && exceptionStack.contains("android.view.IWindowSession$Stub$Proxy"))
                || (exceptionStack != null && exceptionStack.contains("com.google.android.gms")))
                || (exceptionStack != null && exceptionStack.contains("com.liulishuo.filedownloader"));
    }
}
