/*
 * Static wrappers that turn a varargs list of objects into one string and pass it, with a tag, to
 * the matching Xlog level call. Every level method shares toLogString, so all messages are
 * formatted the same way.
 */
package com.oblatia.sdk.common.log;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.mars.xlog.Log;

/**
 * Xlog 的扩展封装
 */
public class LogHelper {
    /**
     * Tag used by logSysInfo.
     */
    public static final String LOG_TAG = "AMY_LOGGER";

    /**
     * debug信息
     */
    public static void debug(String tag, Object... logs) {
        Log.d(tag, toLogString(logs));
    }

    /**
     * error信息
     */
    public static void error(String tag, Object... logs) {
        Log.e(tag, toLogString(logs));
    }

    /**
     * fatal信息
     */
    public static void fatal(String tag, Object... logs) {
        Log.f(tag, toLogString(logs));
    }

    /**
     * 将一个日志对象数组转换成字符串
     */
    private static String toLogString(Object... logs) {
        // Each non-null item gets a leading newline, so ("a", 5) gives "\na\n5". Empty input or
        // input that is all nulls gives "".
        String res = "";
        for (Object object : logs) {
            if (object == null) {
                continue;
            }
            if (object instanceof String) {
                res = StringUtils.concat(res, "\n", String.valueOf(object));
            } else {
                // Non-string items are serialized with fastjson, so the number 5 becomes "5".
                res = StringUtils.concat(res, "\n", JSON.toJSONString(object));
            }
        }
        return res;
    }

    /**
     * info信息
     */
    public static void info(String tag, Object... logs) {
        Log.i(tag, toLogString(logs));
    }

    /**
     * 打印错误信息带堆栈
     */
    public static void errorWithStack(String tag, Throwable e, Object... logs) {
        // The throwable goes to Xlog separately from the joined message text.
        Log.printErrStackTrace(tag, e, toLogString(logs));
    }

    /**
     * 打印输出系统相关信息
     */
    public static void logSysInfo() {
        // Written at error level.
        Log.e(LogHelper.LOG_TAG, Log.getSysInfo());
    }

    /**
     * verbose信息
     */
    public static void verbose(String tag, Object... logs) {
        Log.v(tag, toLogString(logs));
    }

    /**
     * warn信息
     */
    public static void warn(String tag, Object... logs) {
        Log.w(tag, toLogString(logs));
    }
}
