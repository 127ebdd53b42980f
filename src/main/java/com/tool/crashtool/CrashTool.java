/*
 * Installs itself as the process's default uncaught-exception handler and remembers the handler it
 * replaced. Each crash goes out to the registered handlers and is then passed on to that earlier
 * handler.
 */
package com.tool.crashtool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 未捕获异常的分发：过滤器放行后交给每个已添加的处理器，最后交回系统原来的处理器
 */
public class CrashTool implements Thread.UncaughtExceptionHandler {
    private static final CrashTool INSTANCE = new CrashTool();

    private final List<Thread.UncaughtExceptionHandler> handlers = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashFilter crashFilter;

    public static CrashTool getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping when already installed keeps defaultHandler from pointing at this object, which
        // would make uncaughtException call itself forever.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setCrashFilter(CrashFilter crashFilter) {
        this.crashFilter = crashFilter;
    }

    public void addHandler(Thread.UncaughtExceptionHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /** 装好分发后添加处理器 */
    public void registerHandler(Thread.UncaughtExceptionHandler handler) {
        init();
        addHandler(handler);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A null filter lets every crash through. A handler that throws is ignored, so the rest
        // still run.
        if (crashFilter == null || crashFilter.shouldReport(t, e)) {
            for (Thread.UncaughtExceptionHandler handler : handlers) {
                try {
                    handler.uncaughtException(t, e);
                } catch (Throwable ignored) {
                }
            }
        }
        // The replaced handler runs even when the filter rejects the crash, so the earlier crash
        // handling still happens.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    public interface CrashFilter {
        boolean shouldReport(Thread t, Throwable e);
    }
}
