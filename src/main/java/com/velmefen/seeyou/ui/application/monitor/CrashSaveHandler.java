/*
 * Logs every uncaught exception it receives through Logger2, as an error with its cause.
 */
package com.velmefen.seeyou.ui.application.monitor;

import com.oblatia.sdk.core.Logger2;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashSaveHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashSaveHandler";

    /**
     * 堆栈转化成字符串
     */
    private String stackTraceToString(Throwable e, int maxLength) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String stack = sw.toString();
            if (maxLength > 0 && stack.length() >= maxLength) {
                stack = stack.substring(0, maxLength);
            }
            pw.close();
            return stack;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }


    private void saveCrash(Thread thread, Throwable e) {
        Logger2.errorWithCause(TAG, "捕获到闪退", e);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        saveCrash(thread, e);
    }
}
