/*
 * Installs a recording default handler, then lets the CrashTool singleton take over the default
 * handler, and registers one handler and a filter. It then calls the current default handler
 * directly twice. The finally block puts the JVM-wide handler back so that other tests are not
 * affected.
 */
package com.tool.crashtool;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * A crash reaches the added handlers only when the filter lets it through, and always reaches the
 * handler that was installed before.
 */
public class CrashToolTest {

    @Test
    public void filterDecidesWhichCrashesReachHandlers() {
        final List<String> seen = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add("default:" + e.getMessage()));
        try {
            CrashTool tool = CrashTool.getInstance();
            tool.registerHandler((t, e) -> seen.add("saved:" + e.getMessage()));
            tool.setCrashFilter((t, e) -> !e.getMessage().contains("skip"));
            // Calls the handler now installed as the default instead of throwing, so nothing
            // really crashes and the order of the records can be checked.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("skip"));
            // boom passes the filter and reaches the registered handler before the earlier
            // default. skip reaches only the earlier default.
            assertEquals("[saved:boom, default:boom, default:skip]", seen.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
