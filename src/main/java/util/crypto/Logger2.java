/*
 * Static gate over android.util.Log: a call prints only when the global enabled switch is on and
 * the level threshold is at or below the call's priority. Levels follow Log's numbers (2 verbose,
 * 3 debug, 4 info, 5 warn, 6 error), so with the defaults of level 5 and disabled nothing prints
 * until setEnabled(true), and after that only warn and error print. The Format variants run
 * String.format and prefix the calling thread's id, and the errorAlways pair skip the enabled
 * check.
 */
package util.crypto;

import android.util.Log;

/**
 * 简单的日志类
 *
 */
public class Logger2 {
    /**
     * 默认日志级别（警告）
     */
    private static int level = 5;

    /**
     * 日志输出开关，默认为false，关闭日志输出
     */
    private static boolean enabled = false;


    public static void debug(String tag, String message) {
        if (enabled) {
            if (level <= 3) {
                Log.d(tag, message);
            }
        }
    }


    public static void debugFormat(String tag, String fmt, Object... args) {
        if (enabled) {
            if (level <= 3) {
                Log.d(tag, formatMessage(fmt, args));
            }
        }
    }


    public static void error(String tag, String message) {
        if (enabled) {
            if (level <= 6) {
                Log.e(tag, message);
            }
        }
    }


    public static void errorFormat(String tag, String fmt, Object... args) {
        if (enabled) {
            if (level <= 6) {
                Log.e(tag, formatMessage(fmt, args));
            }
        }
    }

    /**
     * 将异常打印至错误输出。
     */
    public static void printTrace(Throwable e) {
        // Ignores the level threshold; only the enabled switch decides whether the trace prints.
        if (enabled) {
            e.printStackTrace();
        }
    }


    public static void info(String tag, String message) {
        if (enabled) {
            if (level <= 4) {
                Log.i(tag, message);
            }
        }
    }

    public static void infoFormat(String tag, String fmt, Object... args) {
        if (enabled) {
            if (level <= 4) {
                Log.i(tag, formatMessage(fmt, args));
            }
        }
    }

    /**
     * Replaces each String[] in args with its joined text in place, which changes the caller's
     * array, then formats and prepends the thread id: fmt "x=%s" with args {"a"} on thread 12
     * gives "[12] x=a".
     */
    private static String formatMessage(String fmt, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof String[]) {
                args[i] = joinArray((String[]) arg);
            }
        }
        String body = String.format(fmt, args);
        Thread thread = Thread.currentThread();
        long id = thread.getId();
        StringBuilder sb = new StringBuilder("[");
        sb.append(id).append("] ").append(body);
        return sb.toString();
    }

    /**
     * Puts ", " between elements: {"a","b"} gives "[a, b]", an empty array gives "[]", and null
     * elements print as "null".
     */
    private static String joinArray(String[] args) {
        int length = args.length;
        if (length == 0) {
            return "[]";
        } else {
            StringBuilder sb = new StringBuilder("[");
            int end = length - 1;
            for (int i = 0; i < end; i++) {
                String arg = args[i];
                sb.append(arg).append(", ");
            }
            sb.append(args[end]).append("]");
            return sb.toString();
        }
    }


    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /**
     * Accepts any int; 7 or more silences every method, and 2 or less lets all of them through.
     */
    public static void setLevel(int level) {
        Logger2.level = level;
    }


    public static void verbose(String tag, String message) {
        if (enabled) {
            if (level <= 2) {
                Log.v(tag, message);
            }
        }
    }

    public static void verboseFormat(String tag, String fmt, Object... args) {
        if (enabled) {
            if (level <= 2) {
                Log.v(tag, formatMessage(fmt, args));
            }
        }
    }


    public static void warn(String tag, String message) {
        if (enabled) {
            if (level <= 5) {
                Log.w(tag, message);
            }
        }
    }


    public static void warnFormat(String tag, String fmt, Object... args) {
        if (enabled) {
            if (level <= 5) {
                Log.w(tag, formatMessage(fmt, args));
            }
        }
    }


    /**
     * Skips the enabled switch, so it prints even under the default settings; only a level above 6
     * silences it.
     */
    public static void errorAlways(String tag, String message) {
        if (level <= 6) {
            Log.e(tag, message);
        }
    }


    public static void errorAlwaysFormat(String tag, String fmt, Object... args) {
        if (level <= 6) {
            Log.e(tag, formatMessage(fmt, args));
        }
    }
}
