package com.oblatia.sdk.common.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mars.xlog.Log;

/**
 * 输出到Appender(LogCat / Toast)的实现
 */
public class ToastLogImp implements Log.LogImp {
    /**
     * 日志输出开关
     */
    private boolean enabled;
    private Context context;
    /**
     * Bound to the main looper so toasts posted from any logging thread run on the UI thread,
     * which Toast requires.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 构造函数
     *
     * @param enabled 启用开关
     */
    public ToastLogImp(Context context, boolean enabled) {
        // The switch is fixed for the object's lifetime. When it is false, every log method does
        // nothing.
        this.enabled = enabled;
        this.context = context;
    }

    /*
     * (non-Javadoc)
     * @see com.tencent.mars.xlog.Log.LogImp#appenderClose()
     */
    @Override
    public void appenderClose() {
        // Default ignore
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tencent.mars.xlog.Log.LogImp#appenderFlush(boolean)
     */
    @Override
    public void appenderFlush(boolean isSync) {
        // Default ignore
    }

    /*
     * (non-Javadoc)
     * @see com.tencent.mars.xlog.Log.LogImp#getLogLevel()
     */
    @Override
    public int getLogLevel() {
        // Default ignore
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tencent.mars.xlog.Log.LogImp#logD(java.lang.String, java.lang.String,
     * java.lang.String, int, int, long, long, java.lang.String)
     */
    @Override
    public void logD(String tag, String func, String line, int flag, int pid,
                     long tid, long thId, String log) {
        // Levels other than fatal go to logcat only, and only logF produces a toast.
        if (enabled) {
            android.util.Log.d(tag, log);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tencent.mars.xlog.Log.LogImp#logE(java.lang.String, java.lang.String,
     * java.lang.String, int, int, long, long, java.lang.String)
     */
    @Override
    public void logE(String tag, String func, String line, int flag, int pid,
                     long tid, long thId, String log) {
        if (enabled) {
            android.util.Log.e(tag, log);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tencent.mars.xlog.Log.LogImp#logF(java.lang.String, java.lang.String,
     * java.lang.String, int, int, long, long, java.lang.String)
     */
    @Override
    public void logF(final String tag, String func, String line, int flag,
                     int pid, long tid, long thId, final String log) {
        // Fatal is written to logcat at error level and then also shown as a long toast.
        if (enabled) {
            android.util.Log.e(tag, log);

            // This is null after release(), and fatal logs then reach logcat only.
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // context is read when the runnable runs, not when it was posted.
                        Toast.makeText(context, log, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tencent.mars.xlog.Log.LogImp#logI(java.lang.String, java.lang.String,
     * java.lang.String, int, int, long, long, java.lang.String)
     */
    @Override
    public void logI(String tag, String func, String line, int flag, int pid,
                     long tid, long thId, String log) {
        if (enabled) {
            android.util.Log.i(tag, log);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tencent.mars.xlog.Log.LogImp#logV(java.lang.String, java.lang.String,
     * java.lang.String, int, int, long, long, java.lang.String)
     */
    @Override
    public void logV(String tag, String func, String line, int flag, int pid,
                     long tid, long thId, String log) {
        if (enabled) {
            android.util.Log.v(tag, log);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.tencent.mars.xlog.Log.LogImp#logW(java.lang.String, java.lang.String,
     * java.lang.String, int, int, long, long, java.lang.String)
     */
    @Override
    public void logW(String tag, String func, String line, int flag, int pid,
                     long tid, long thId, String log) {
        if (enabled) {
            android.util.Log.w(tag, log);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.tencent.mars.xlog.Log.LogImp#release()
     */
    @Override
    public void release() {
        // Drops the context and handler so this object no longer holds them. Later log calls still
        // write to logcat while enabled.
        context = null;
        mainHandler = null;
    }
}
