/*
 * Routes tagged log messages to Logger2 and, in debug builds, also to a per-process text file.
 * Each public method first drops the message if matchesFilter rejects its tag, then logs it under
 * the name made by buildTag. The debug, info, warn and verbose methods also pass it to
 * writeToFile, which opens the file once and queues each record to a background handler thread.
 * The error methods skip the file and may rethrow through throwIfEnabled. The enabled flag is read
 * once at class load and gates the filter lists, tag decoration, file output and rethrowing.
 */
package com.oblatia.dratevio.base.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.oblatia.sdk.core.Logger2;
import com.oblatia.dratevio.base.debug.DebugConfig2;
import com.oblatia.dratevio.base.debug.DratevioDebugSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 日志输出类
 */
public class DratevioLog {
    private static final boolean enabled = DebugConfig2.Companion.isEnabled();
    private static Handler h;
    private static FileOutputStream fs;
    private static Set<String> sWhites = new HashSet<>();
    private static Set<String> sBlacks = new HashSet<>();

    static {
        // Both lists come from comma-separated config values, e.g. "Net,Img" gives the entries Net
        // and Img. When logging is disabled both sets stay empty and every tag passes.
        if (enabled) {
            String s = DratevioDebugSettings.INSTANCE.getDebugConfig().getRawValue("log_white_list");
            if (s != null) {
                Collections.addAll(sWhites, s.split(","));
            }

            s = DratevioDebugSettings.INSTANCE.getDebugConfig().getRawValue("log_black_list");
            if (s != null) {
                Collections.addAll(sBlacks, s.split(","));
            }
        }
    }

    // 如果处于屏蔽名单中返回false
    private static boolean matchesFilter(String tag) {
        // Entries match by substring, not equality. The white list is used only while the black
        // list is empty, so once any black entry exists the white list is ignored; e.g. white
        // {Net} alone accepts "HttpNet" and rejects "Img".
        if (sWhites.isEmpty() && sBlacks.isEmpty()) {
            return true;
        } else if (sBlacks.isEmpty()) {
            for (String s : sWhites) {
                if (tag.contains(s)) {
                    return true;
                }
            }
            return false;
        } else {
            for (String s : sBlacks) {
                if (tag.contains(s)) {
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Only in debug builds, and only while throw_error is true or unset, a logged error becomes an
     * exception thrown into the caller.
     */
    private static void throwIfEnabled(String msg, Throwable e) {
        if (enabled && DratevioDebugSettings.INSTANCE.getDebugConfig().getBool("throw_error", true)) {
            if (e != null) {
                // A RuntimeException is rethrown as is, keeping its type and stack; a checked
                // throwable is wrapped with msg as the message.
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                } else {
                    throw new RuntimeException(msg, e);
                }
            } else {
                throw new RuntimeException(msg);
            }
        }
    }

    public static void logError(String tag, String msg) {
        if (!matchesFilter(tag)) {return;}
        Logger2.error(buildTag(tag), msg);
        throwIfEnabled(msg, null);
    }

    public static void logErrorThrowable(String tag, String msg, Throwable e) {
        if (!matchesFilter(tag)) {return;}
        Logger2.errorWithCause(buildTag(tag), msg, e);
        throwIfEnabled(msg, e);
    }

    public static void logDebug(String tag, String msg) {
        if (!matchesFilter(tag)) {return;}
        Logger2.debug(buildTag(tag), msg);
        writeToFile(tag, msg, null);
    }

    public static void logDebugStack(String tag, String msg) {
        // The new Throwable records the current call stack, so the log shows where this was called
        // from without any real error.
        logDebugThrowable(tag, msg, new Throwable());
    }

    public static void logDebugThrowable(String tag, String msg, Throwable e) {
        if (!matchesFilter(tag)) {return;}
        Logger2.debugWithCause(buildTag(tag), msg, e);
        writeToFile(tag, msg, e);
    }

    public static void logInfo(String tag, String msg) {
        if (!matchesFilter(tag)) {return;}
        Logger2.info(buildTag(tag), msg);
        writeToFile(tag, msg, null);
    }

    public static void logInfoThrowable(String tag, String msg, Throwable e) {
        if (!matchesFilter(tag)) {return;}
        Logger2.infoWithCause(buildTag(tag), msg, e);
        writeToFile(tag, msg, e);
    }

    public static void logWarn(String tag, String msg) {
        if (!matchesFilter(tag)) {return;}
        Logger2.warn(buildTag(tag), msg);
        writeToFile(tag, msg, null);
    }

    public static void logWarnThrowable(String tag, String msg, Throwable e) {
        if (!matchesFilter(tag)) {return;}
        Logger2.warnWithCause(buildTag(tag), msg, e);
        writeToFile(tag, msg, e);
    }

    public static void logVerbose(String tag, String msg) {
        if (!matchesFilter(tag)) {return;}
        Logger2.verbose(buildTag(tag), msg);
        writeToFile(tag, msg, null);
    }

    public static void logVerboseThrowable(String tag, String msg, Throwable e) {
        if (!matchesFilter(tag)) {return;}
        Logger2.verboseWithCause(buildTag(tag), msg, e);
        writeToFile(tag, msg, e);
    }

    // 受调试开关控制
    public static void logDevDebug(String tag, String msg) {
        if (!matchesFilter(tag)) {return;}
        // isHfLog is read on every call, so toggling it takes effect at once.
        if (DratevioDebugSettings.INSTANCE.isHfLog()) {
            Logger2.debug(buildTag(tag), msg);
            writeToFile(tag, msg, null);
        }
    }

    public static void logDevDebugThrowable(String tag, String msg, Throwable e) {
        if (!matchesFilter(tag)) {return;}
        if (DratevioDebugSettings.INSTANCE.isHfLog()) {
            Logger2.debugWithCause(buildTag(tag), msg, e);
            writeToFile(tag, msg, e);
        }
    }

    /**
     * A null tag becomes "". When enabled, tag "Net" logged on thread "main" becomes
     * "Dratevio_Net[main]".
     */
    private static String buildTag(String tag) {
        if (tag == null) {
            tag = "";
        }
        return enabled ? "Dratevio_" + tag + "[" + Thread.currentThread().getName() + "]" : tag;
    }


    private static void writeToFile(String tag, String msg, Throwable e) {
        if (!enabled) {
            return;
        }
        // Callers may be on any thread; the class lock serialises opening the file and posting, so
        // records are queued in call order.
        synchronized (DratevioLog.class) {
            // The handler is created before the file is opened, so if opening throws, the
            // exception is swallowed, fs stays null, setup is not tried again and later records
            // are not written.
            if (h == null) {
                HandlerThread t = new HandlerThread("DratevioLog");
                t.start();
                h = new Handler(t.getLooper());
                try {
                    // Files go under <external storage>/oblatia/yunqilog and are named by the open
                    // time in yyyyMMdd_HHmmss form plus the process id, so each process start gets
                    // its own file.
                    String root = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/oblatia/" + "yunqilog";
                    File f = new File(root);

                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    final File ff = new File(f.getAbsolutePath() + "/" + format.format(new Date()) + "_" + android.os.Process.myPid() + ".txt");
                    if (!ff.exists()) {
                        ff.createNewFile();
                    }
                    fs = new FileOutputStream(ff);
                    fs.write(("pid=" + android.os.Process.myPid() + "\n").getBytes());
                } catch (Exception ig) {
                }
            }
            if (fs != null) {
                final Date date = new Date();
                // Time and thread name are taken on the calling thread; read inside the posted
                // task they would give the later write time and the DratevioLog thread.
                final String tn = Thread.currentThread().getName();
                h.post(() -> writeRecord(date, tag, tn, msg, e));
            }
        }
    }

    /**
     * 写入文件
     */
    private static void writeRecord(Date date, String tag, String threadName, String msg, Throwable e) {
        // Runs only on the DratevioLog handler thread, so writes to fs never overlap. A record is
        // the timestamp, a space, [tag threadName] with the undecorated tag, then msg with no
        // space, then the stack trace on the following lines when e is given.
        try {
            StringBuilder sb = new StringBuilder();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            sb.append(format.format(date));
            sb.append(" ").append("[").append(tag).append(" ").append(threadName).append("]").append(msg);
            if (e != null) {
                sb.append("\n").append(android.util.Log.getStackTraceString(e));
            }
            sb.append("\n");
            fs.write(sb.toString().getBytes());
        } catch (Exception ignored) {

        }
    }

}
