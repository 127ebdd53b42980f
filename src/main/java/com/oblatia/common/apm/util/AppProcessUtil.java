/*
 * Caches the name of the current process on first use and also exposes its pid and uid, so callers
 * can check whether they run in the process named after the package.
 */
package com.oblatia.common.apm.util;

import android.content.Context;
import android.os.Process;

import com.oblatia.framework.util.ProcessUtil;

public class AppProcessUtil {

    /**
     * Written once under LOCK and read without locking; volatile makes that write visible to the
     * unlocked fast path in getProcessName.
     */
    private volatile static String processName;
    private static final Object LOCK = new Object();

    private AppProcessUtil() {
        throw new InstantiationError( "Must not instantiate this class" );
    }

    public static int getPid() {
        return Process.myPid();
    }

    public static int getUid() {
        return Process.myUid();
    }

    /**
     * True only when the process name equals the package name; a null context throws before any
     * lookup.
     */
    public static boolean isCurrentProcess( Context context ) {
        return context.getPackageName().equals( getProcessName( context ) );
    }

    public static String getProcessName( Context context ) {
        if ( processName != null ) {
            return processName;
        }

        // The second null check inside the lock stops two first callers from both loading; a null
        // result is not cached, so the next call loads again.
        synchronized ( LOCK ) {
            if ( processName != null ) {
                return processName;
            }

            processName = loadProcessName( context );
            return processName;
        }
    }

    private static String loadProcessName( Context context ) {

        return ProcessUtil.getProcessName( context );
    }

}
