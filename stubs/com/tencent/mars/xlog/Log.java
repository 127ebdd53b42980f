// Stand-in for Tencent Mars xlog (com.tencent.mars.xlog), not served: Log, writing to logcat.
package com.tencent.mars.xlog;

import android.os.Build;

/**
 * Log levels of xlog, passed to logcat; FATAL goes out as an error.
 */
public class Log {
    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void f(String tag, String msg) {
        android.util.Log.e(tag, "FATAL " + msg);
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        String msg = format == null ? "" : (args == null || args.length == 0 ? format : String.format(format, args));
        android.util.Log.e(tag, msg, tr);
    }

    /**
     * The device and system, for the head of a log.
     */
    public static String getSysInfo() {
        return "[Device]: " + Build.MANUFACTURER + " " + Build.MODEL + " [Android]: " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")";
    }

    /**
     * An appender that xlog's log calls can be routed to.
     */
    public interface LogImp {
        void logV(String tag, String func, String line, int flag, int pid, long tid, long thId, String log);

        void logI(String tag, String func, String line, int flag, int pid, long tid, long thId, String log);

        void logD(String tag, String func, String line, int flag, int pid, long tid, long thId, String log);

        void logW(String tag, String func, String line, int flag, int pid, long tid, long thId, String log);

        void logE(String tag, String func, String line, int flag, int pid, long tid, long thId, String log);

        void logF(String tag, String func, String line, int flag, int pid, long tid, long thId, String log);

        int getLogLevel();

        void appenderClose();

        void appenderFlush(boolean isSync);

        void release();
    }
}
