/*
 * Times matched operation methods that run on the main thread and reports the slow ones. On entry
 * it stores the current time and the runtime class of the first argument. On exit it computes the
 * elapsed milliseconds and, above 30, logs class, method and argument type as an error. Calls made
 * on other threads are only passed through to the superclass hooks.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.os.Looper;

import com.quavolix.anna.client.impl.IAnnaReceiver;
import com.quavolix.anna.plugin.AnnaReceiver;
import com.oblatia.sdk.core.Logger2;

@AnnaReceiver(value = "** excuteExtendOperation")
public class UsoppOperationReceiver extends IAnnaReceiver {
    private static final String TAG = "UsoppOperationReceiver";
    private long startTime = 0;
    private String argClassName;

    @Override
    public boolean onMethodEnter(String className, Object obj, String methodName, Object[] args, String descriptor) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            startTime = System.currentTimeMillis();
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
            // Entering at 1000 ms and leaving at 1045 gives 45, which is logged; leaving at 1030
            // gives exactly 30, which is not.
            long cost = endTime - startTime;
            if (cost > 30) {
                Logger2.error(TAG, "Usopp QuavolixCost Method:==> " + className + ":" + methodName + "(" + argClassName + ")==>Cost::" + cost+"ms");
			}
        }
        super.onMethodExit(className, obj, methodName, args, descriptor);
    }
}
