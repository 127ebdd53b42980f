/*
 * Sends formatted messages and throwables to Logcat at five Android log levels, gated by a shared
 * LogConfig singleton. Formatted calls all go through the private log method, which adds the
 * configured tag and picks the Log method by level. The *Throwable methods instead build a tag
 * from the calling stack frame and write to the optional printer or to Log. The legacy methods log
 * raw strings under defaultTag. Every logging path first asks isEnabled, which reads only
 * LogConfig's logEnabled, fileLogEnabled and cached fileExists, and none of this shared state is
 * synchronized.
 */
package com.oblatia.sdk.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;

public class Logger2 {

    /**
     * When set, this receives output from the *Throwable methods only; the formatted and legacy
     * methods always write to Log directly.
     */
    public static LogPrinter printer;
    /**
     * When non-empty, callerTag puts this, followed by a colon, in front of the caller tags it
     * builds.
     */
    public static String prefix = "";
    /**
     * Logcat tag for the legacy single-string methods.
     */
    public static String defaultTag = "Log";
    public static boolean enabled = true;
    public static boolean verboseEnabled = true;
    public static boolean debugEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean warnEnabled = true;
    public static boolean errorEnabled = true;
    private static Process process;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d HH:mm:ss");

    private Logger2() {
    }

    public interface LogPrinter {

        void i(String tag, String msg);

        void i(String tag, String msg, Throwable th);

        void printThrowable(String tag, Throwable th);


        void printCause(String tag, Throwable th);

        void v(String tag, String msg);

        void v(String tag, String msg, Throwable th);


        void d(String tag, String msg);

        void d(String tag, String msg, Throwable th);

        void wtf(String tag, String msg);

        void wtf(String tag, String msg, Throwable th);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable th);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable th);


    }

    /**
     * Singleton that holds the switches isEnabled reads and the tag that log puts first. Setters
     * return the instance so calls can be chained, for example
     * getConfig().setTag("x").setLogEnabled(false).
     */
    public static class LogConfig {
        private static final LogConfig instance = new LogConfig();
        private boolean logEnabled = true;
        private boolean fileExists = false;
        private boolean fileLogEnabled = true;
        private String filePath = null;
        /**
         * When this is null or empty, the first formatted log call replaces it with "appkit".
         */
        private String tag = null;
        private int level = Log.VERBOSE;

        private LogConfig() {
        }

        public static LogConfig getInstance() {
            return instance;
        }

        public LogConfig setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Refreshes the cached fileExists at once; a file created later at this path is not seen
         * until setFilePath or updateFileExists runs again.
         */
        public LogConfig setFilePath(String filePath) {
            this.filePath = filePath;
            updateFileExists();
            return this;
        }

        public LogConfig setFileLogEnabled(boolean fileLogEnabled) {
            this.fileLogEnabled = fileLogEnabled;
            return this;
        }

        public LogConfig setLevel(int level) {
            this.level = level;
            return this;
        }

        public LogConfig setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }
    }

    /**
     * Caches whether the configured path exists; a null path makes the File constructor throw,
     * which is caught and leaves fileExists false.
     */
    public static void updateFileExists() {
        boolean fileState = false;
        try {
            File file = new File(LogConfig.getInstance().filePath);
            fileState = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogConfig.getInstance().fileExists = fileState;
    }

    /**
     * Logging is on when logEnabled is true. Otherwise it stays on only if file logging is enabled
     * and the configured file existed when last checked, so the existence of that file can keep
     * output going while logEnabled is false.
     */
    private static boolean isEnabled() {
        if (LogConfig.getInstance().logEnabled) {
            return true;
        }
        if (LogConfig.getInstance().fileLogEnabled && LogConfig.getInstance().fileExists) {
            return true;
        }
        return false;
    }

    public static LogConfig getConfig() {
        return LogConfig.getInstance();
    }

    @Deprecated
    public static void legacyInit() {
    }

    @Deprecated
    private static void legacyPrivateInit() {
    }

    public static void verboseWithCause(String tag, String msg, Throwable t, Object... objects) {
        log(Log.VERBOSE, t, tag, msg, objects);
    }

    public static void verbose(String tag, String msg, Object... objects) {
        log(Log.VERBOSE, null, tag, msg, objects);
    }

    public static void verboseThrowable(String tag, Throwable th) {
        if (!isEnabled())
            return;
        // The tag parameter becomes the message text, while the Logcat tag is the caller's class,
        // method and line taken from StackUtils.getCallerElement.
        String caller = callerTag(StackUtils.getCallerElement());
        if (printer != null) {
            printer.v(caller, tag, th);
        } else {
            Log.v(caller, tag, th);
        }
    }

    @Deprecated
    public static void verboseLegacyShort(String str) {
        if (!isEnabled())
            return;
        // Skips the config tag and formatting and logs the raw string under defaultTag.
        Log.v(defaultTag, safeMessage(str));
    }

    public static void debugWithCause(String tag, String msg, Throwable t, Object... objects) {
        log(Log.DEBUG, t, tag, msg, objects);
    }

    public static void debug(String tag, String msg, Object... objects) {
        log(Log.DEBUG, null, tag, msg, objects);
    }

    @Deprecated
    public static void debugLegacy(String str) {
        if (!isEnabled())
            return;
        Log.d(defaultTag, safeMessage(str));
    }

    public static void debugThrowable(String tag, Throwable th) {
        if (!isEnabled())
            return;
        String caller = callerTag(StackUtils.getCallerElement());
        if (printer != null) {
            printer.d(caller, tag, th);
        } else {
            Log.d(caller, tag, th);
        }
    }

    /** Short forms that callers use: i, log and information log at info level, d at debug, e and err at error. */
    public static void i(String tag, String msg, Object... objects) {
        info(tag, msg, objects);
    }

    public static void log(String tag, String msg, Object... objects) {
        info(tag, msg, objects);
    }

    public static void information(String tag, String msg, Object... objects) {
        info(tag, msg, objects);
    }

    public static void d(String tag, String msg, Object... objects) {
        debug(tag, msg, objects);
    }

    /**
     * This single-argument form takes the legacy path under defaultTag, not the formatted path.
     */
    public static void d(String msg) {
        debugLegacy(msg);
    }

    public static void e(String tag, String msg, Object... objects) {
        error(tag, msg, objects);
    }

    public static void err(String tag, String msg, Object... objects) {
        error(tag, msg, objects);
    }

    public static void infoWithCause(String tag, String msg, Throwable t, Object... objects) {
        log(Log.INFO, t, tag, msg, objects);
    }

    public static void info(String tag, String msg, Object... objects) {
        log(Log.INFO, null, tag, msg, objects);
    }

    @Deprecated
    public static void infoLegacy(String str) {
        if (!isEnabled())
            return;
        Log.i(defaultTag, safeMessage(str));
    }

    public static void infoThrowable(String tag, Throwable th) {
        if (!isEnabled())
            return;
        String caller = callerTag(StackUtils.getCallerElement());
        if (printer != null) {
            printer.i(caller, tag, th);
        } else {
            Log.i(caller, tag, th);
        }
    }

    public static void warnWithCause(String tag, String msg, Throwable t, Object... objects) {
        log(Log.WARN, t, tag, msg, objects);
    }

    public static void warn(String tag, String msg, Object... objects) {
        log(Log.WARN, null, tag, msg, objects);
    }

    @Deprecated
    public static void warnLegacy(String str) {
        if (!isEnabled())
            return;
        Log.w(defaultTag, safeMessage(str));
    }

    @Deprecated
    public static void warnLegacyCause(Throwable th) {
        if (!isEnabled())
            return;
        // Logs only the throwable, with no message text, under defaultTag.
        Log.w(defaultTag, th);
    }

    public static void warnThrowable(String tag, Throwable th) {
        if (!isEnabled())
            return;
        String caller = callerTag(StackUtils.getCallerElement());
        if (printer != null) {
            printer.w(caller, tag, th);
        } else {
            Log.w(caller, tag, th);
        }
    }

    public static void errorWithCause(String tag, String msg, Throwable t, Object... objects) {
        log(Log.ERROR, t, tag, msg, objects);
    }

    public static void error(String tag, String msg, Object... objects) {
        log(Log.ERROR, null, tag, msg, objects);
    }

    @Deprecated
    public static void errorLegacy(String str) {
        if (!isEnabled())
            return;
        Log.e(defaultTag, safeMessage(str));
    }

    public static void errorThrowable(String tag, Throwable th) {
        if (!isEnabled())
            return;
        String caller = callerTag(StackUtils.getCallerElement());
        if (printer != null) {
            printer.e(caller, tag, th);
        } else {
            Log.e(caller, tag, th);
        }
    }

    public static void wtfLegacy(String str) {
        if (!isEnabled())
            return;
        Log.wtf(defaultTag, safeMessage(str));
    }

    public static void wtfThrowable(String tag, Throwable th) {
        if (!isEnabled())
            return;
        String caller = callerTag(StackUtils.getCallerElement());
        if (printer != null) {
            printer.wtf(caller, tag, th);
        } else {
            Log.wtf(caller, tag, th);
        }
    }

    @Deprecated
    public static void wtfLegacyCause(Throwable th) {
        if (!isEnabled())
            return;
        Log.wtf(defaultTag, th);
    }

    /**
     * Builds "<config tag> : <message>" and sends it to Log under the caller's tag at the given
     * level; for example, config tag "appkit", fmt "id=%d" and args {7} log "appkit : id=7".
     */
    private static void log(int level, Throwable t, String tag, String fmt, Object... args) {
        if (!isEnabled())
            return;
        if (StringUtils.isEmpty(LogConfig.getInstance().tag)) {
            // The default is written back into the shared config, so later calls and getConfig
            // also see "appkit".
            LogConfig.getInstance().tag = "appkit";
        }
        String msg = LogConfig.getInstance().tag;
        boolean hasThrowable = t != null;

        StringBuilder log = new StringBuilder(msg);
        log.append(" : ");
        // Formats only when there are arguments, so a message with a stray % and no args is logged
        // as written and does not reach String.format; a null fmt is appended as "null".
        if (StringUtils.isNotEmpty(fmt) && args != null && args.length > 0) {
            String textValue = String.format(fmt, args);
            log.append(textValue);
        } else {
            log.append(fmt);
        }

        // A level other than the five handled here falls through the switch and logs nothing.
        switch (level) {
            case Log.ERROR:
                if (hasThrowable) {
                    Log.e(tag, log.toString(), t);
                } else {
                    Log.e(tag, log.toString());
                }
                break;
            case Log.WARN:
                if (hasThrowable) {
                    Log.w(tag, log.toString(), t);
                } else {
                    Log.w(tag, log.toString());
                }
                break;
            case Log.INFO:
                if (hasThrowable) {
                    Log.i(tag, log.toString(), t);
                } else {
                    Log.i(tag, log.toString());
                }
                break;
            case Log.DEBUG:
                if (hasThrowable) {
                    Log.d(tag, log.toString(), t);
                } else {
                    Log.d(tag, log.toString());
                }
                break;
            case Log.VERBOSE:
                if (hasThrowable) {
                    Log.v(tag, log.toString(), t);
                } else {
                    Log.v(tag, log.toString());
                }
        }
    }


    private static String safeMessage(String msg) {
        // Puts "null!!" in place of any message that StringUtils.isNull matches.
        return StringUtils.isNull(msg) ? "null!!" : msg;
    }

    private static String callerTag(StackTraceElement trace) {
        String tag;
        String className = trace.getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);
        tag = String.format("%s.%s(L:%d)", className, trace.getMethodName(), trace.getLineNumber());
        if (!TextUtils.isEmpty(prefix)) {
            tag = prefix + ":" + tag;
        }

        return tag;
    }

    /**
     * Passing false clears both LogConfig switches that isEnabled reads, so every log call returns
     * early whether or not the file exists; passing true turns them back on.
     */
    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
        debugEnabled = isEnabled;
        infoEnabled = isEnabled;
        warnEnabled = isEnabled;
        errorEnabled = isEnabled;
        LogConfig.getInstance().setFileLogEnabled(isEnabled);
        LogConfig.getInstance().setLogEnabled(isEnabled);
    }

    @Deprecated
    public static String legacyTag() {
        return null;
    }

    private static void legacyPrivateReset() {
    }

    /**
     * Both methods called here have empty bodies, so reset changes no logging state.
     */
    public static void reset() {
        legacyPrivateReset();
        legacyInit();
    }

    public static void destroyProcess() {
        // Destroys the held process only if one has been set.
        if (process != null) {
            process.destroy();
        }
    }

    public void legacyInstanceMethod(String newTag) {
    }

}
