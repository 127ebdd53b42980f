/*
 * Passes tagged messages to Logger2 at a level chosen by each public method. In debug builds it
 * also queues them for a per-process text file on external storage, written by one background
 * thread. The two warn methods never write to the file; in debug builds they throw instead. The
 * handler, its thread and the output stream are created together on the first queued write and
 * shared by all later calls.
 */
package app.html;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.oblatia.sdk.core.Logger2;
import com.oblatia.dratevio.base.debug.DebugConfig2;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DratevioLogger {
    /**
     * Read once when the class loads; it controls the tag prefix, the file writing and the
     * throwing in throwIfDebug.
     */
    private static final boolean debugEnabled = DebugConfig2.Companion.isEnabled();

    public static void logInfo(String tag, String message) {
        Logger2.debug(buildTag(tag), message);
        enqueueWrite(tag, message, null);
    }

    public static void logInfoWithThrowable(String tag, String message, Throwable tr) {
        Logger2.debugWithCause(buildTag(tag), message, tr);
        enqueueWrite(tag, message, tr);
    }

    public static void logWarn(String tag, String message) {
        Logger2.error(buildTag(tag), message);
        // Warnings go to Logger2.error and never reach the file; in debug builds the caller then
        // receives a RuntimeException.
        throwIfDebug(message, null);
    }

    public static void logWarnWithThrowable(String tag, String message, Throwable tr) {
        Logger2.errorWithCause(buildTag(tag), message, tr);
        throwIfDebug(message, tr);
    }

    /**
     * A null tag is treated as "". In debug builds, tag "Net" on the main thread becomes
     * "Dratevio_Net[main]".
     */
    private static String buildTag(String tag) {
        if (tag == null) {
            tag = "";
        }
        if (debugEnabled) {
            return "Dratevio_" + tag + "[" + Thread.currentThread().getName() + "]";
        } else {
            return tag;
        }
    }

    //<editor-fold desc="日志File写">
    public static void logDebug(String tag, String message) {
        Logger2.info(buildTag(tag), message);
        enqueueWrite(tag, message, null);
    }

    public static void logDebugWithThrowable(String tag, String message, Throwable tr) {
        Logger2.infoWithCause(buildTag(tag), message, tr);
        enqueueWrite(tag, message, tr);
    }

    private static void writeLogLine(Date date, String tag, String threadName, String message, Throwable tr) {
        try {
            StringBuilder sb = new StringBuilder();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            sb.append(sf.format(date)).append(" ");
            // The file line has the form "<time> [tag thread]message", using the raw tag rather
            // than buildTag's form and with no space before the message. A failed write is dropped
            // without notice.
            sb.append("[").append(tag).append(" ").append(threadName).append("]");
            sb.append(message);
            if (tr != null) {
                sb.append("\n").append(Log.getStackTraceString(tr));
            }
            sb.append("\n");
            logStream.write(sb.toString().getBytes());
        } catch (Exception e) {
        }
    }

    public static void logWithStackTrace(String tag, String message) {
        // A new Throwable records the caller's stack, which is logged like logInfoWithThrowable
        // and never thrown.
        logInfoWithThrowable(tag, message, new Throwable());
    }

    private static Handler logHandler;
    private static FileOutputStream logStream;


    private static void throwIfDebug(String message, Throwable tr) {
        if (debugEnabled) {
            if (tr != null) {
                // A RuntimeException cause is rethrown as is; any other throwable is wrapped
                // together with the message.
                throw tr instanceof RuntimeException ? (RuntimeException) tr : new RuntimeException(message, tr);
            } else {
                throw new RuntimeException(message);
            }
        }
    }

    public static void logVerbose(String tag, String message) {
        Logger2.verbose(buildTag(tag), message);
        enqueueWrite(tag, message, null);
    }

    public static void logVerboseWithThrowable(String tag, String message, Throwable tr) {
        Logger2.verboseWithCause(buildTag(tag), message, tr);
        enqueueWrite(tag, message, tr);
    }

    public static void logError(String tag, String message) {
        Logger2.warn(buildTag(tag), message);
        enqueueWrite(tag, message, null);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable tr) {
        Logger2.warnWithCause(buildTag(tag), message, tr);
        enqueueWrite(tag, message, tr);
    }

    private static void enqueueWrite(String tag, String message, Throwable tr) {
        if (!debugEnabled) return;
        synchronized (DratevioLogger.class) {
            // logHandler also marks setup as done. It is set before the file is opened, so if
            // opening fails, logStream stays null, setup is not retried, and every later line is
            // discarded.
            if (logHandler == null) {
                HandlerThread ht = new HandlerThread("LogUtilsEx");
                ht.start();
                logHandler = new Handler(ht.getLooper());
                try {
                    File logFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sampleapp/yunqilog");
                    if (!logFolder.exists()) {
                        logFolder.mkdirs();
                    }
                    final SimpleDateFormat pattern = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    // The name joins the creation time (yyyyMMdd_HHmmss) with the process id, so
                    // each process starts its own file.
                    File logFile = new File(logFolder.getAbsolutePath() + "/" + pattern.format(new Date()) + "_" + android.os.Process.myPid() + ".txt");
                    if (!logFile.exists()) {
                        logFile.createNewFile();
                    }
                    logStream = new FileOutputStream(logFile);
                    logStream.write(("pid=" + android.os.Process.myPid() + "\n").getBytes());
                } catch (Exception e) {
                }
            }
            if (logStream != null) {
                // Time and thread name are taken here on the calling thread; the posted task runs
                // on the LogUtilsEx thread and would otherwise record its own.
                Date date = new Date();
                String threadName = Thread.currentThread().getName();
                // All writes run in post order on that one thread, so lines from different callers
                // do not interleave.
                logHandler.post(() -> writeLogLine(date, tag, threadName, message, tr));
            }
        }
    }
    //</editor-fold>
}
