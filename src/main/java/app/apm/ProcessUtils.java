/*
 * Static helpers for the current process id, user id and process name, and for whether this is the
 * main process. The name comes from ProcessUtil once and is cached in a volatile field using
 * double-checked locking.
 */
package app.apm;

import android.content.Context;

import com.oblatia.framework.util.ProcessUtil;

@Deprecated
public class ProcessUtils {

    /**
     * 隐藏的默认无参构造
     */
    private ProcessUtils() {
        throw new InstantiationError("Must not instantiate this class");
    }

    private static final Object lock = new Object();
    private static volatile String processName;

    /**
     * 获取pid
     *
     * @return Process Id
     */
    public static int getPid() {
        return android.os.Process.myPid();
    }

    /**
     * 获取uid
     *
     * @return User Id
     */
    public static int getUid() {
        return android.os.Process.myUid();
    }

    /**
     * 判断是否在主进程内
     */
    public static boolean isMainProcess(Context context) {
        // Runs a fresh ProcessUtil lookup instead of using the cache, and is true when the process
        // name equals the package name.
        return context.getPackageName().equals(ProcessUtil.getProcessName(context));
    }

    /**
     * 获取进程名称
     *
     * @param context 上下文
     * @return The Name Of Process
     */
    public static String getProcessName(Context context) {
        if (null != processName) {
            return processName;
        }

        // Rechecks under the lock so threads that both missed the cache query only once; a null
        // result is cached as null, so the next call queries again.
        synchronized (lock) {
            if (null != processName) {
                return processName;
            }
            String name = queryProcessName(context);
            processName = name;
            return processName;
        }
    }

    /**
     * 获取进程名
     *
     * @param context 上下文
     * @return The Name Of Process
     */
    private static String queryProcessName(Context context) {

        return ProcessUtil.getProcessName(context);
    }
}
