/*
 * Registers one lazily created shared instance as the process-wide default uncaught-exception
 * handler. It keeps the context and whichever default handler was set before. The
 * uncaughtException body is empty, so nothing is logged or forwarded from it.
 */
package com.oblatia.framework.util;

import android.content.Context;

/**
 *  CrashManager 未捕获异常处理类
 */
@Deprecated
public class CrashManager implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashManager";

    private static CrashManager instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    // 必须定义成私有的，防止在别的地方被实例化
    private CrashManager() {
    }


    private static final String CRASH_FILE_SUFFIX = ".cr";


    /**
     * 获取单例
     */
    public static CrashManager getInstance() {
        if (instance == null) {
            instance = new CrashManager();

        }
        return instance;
    }

    /**
     * 初始化
     */
    public void register(Context context) {
        // 获取系统默认的UncaughtException处理器
        // 设置该CrashManager为程序的默认处理器
        this.context = context;
        // Read before replacing it, since after the next line the default would be this object.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 不做处理
    }


}
