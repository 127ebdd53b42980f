/*
 * Measures how long matched methods run on the main thread and logs those that take more than 30
 * ms. onMethodEnter records the start time and the class name of the first argument. onMethodExit
 * subtracts the start time and, when the result is over the limit, logs the owning class, the
 * method name and the argument class. Both hooks always hand the call on to the superclass, and
 * the enter hook returns its result unchanged.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.os.Looper;

import com.quavolix.anna.client.impl.IAnnaReceiver;
import com.quavolix.anna.plugin.AnnaReceiver;
import com.oblatia.sdk.core.Logger2;

@AnnaReceiver(value = "** onEventMainThread")
public class UsoppEventBusReceiver extends IAnnaReceiver {
    private static final String TAG = "UsoppEventBusReceiver";
    private long startTime = 0;
    private String argClassName;

    @Override
    public boolean onMethodEnter(String className, Object obj, String methodName, Object[] args, String descriptor) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            startTime = System.currentTimeMillis();
            // If the first argument is missing or null, the class name from an earlier call is
            // kept.
            if (args != null && args.length > 0 && args[0] != null) {
                argClassName = args[0].getClass().getName();
            }
        }
        boolean ret = super.onMethodEnter(className, obj, methodName, args, descriptor);
        return ret;
    }

    @Override
    public void onMethodExit(String className, Object obj, String methodName, Object[] args, String descriptor) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - startTime;
            if (cost > 30) {
                Logger2.error(TAG, "Usopp QuavolixCost Method:==> " + className + ":" + methodName + "(" + argClassName + ")==>Cost::" + cost+"ms");
			}
        }
        super.onMethodExit(className, obj, methodName, args, descriptor);
    }
}
