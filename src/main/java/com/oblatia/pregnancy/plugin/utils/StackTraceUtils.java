package com.oblatia.pregnancy.plugin.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns a throwable's stack trace into text for logs.
 */
public class StackTraceUtils {

    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
