/*
 * Times matched onCreate methods, but only when the target object is an Android Service and the
 * call is on the main thread. For such calls, entry stores the start time and exit logs an error
 * if more than 30 ms have passed. Any other onCreate call, including those on activities or off
 * the main thread, is only forwarded to the superclass hooks.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.app.Service;
import android.os.Looper;

import com.quavolix.anna.client.impl.IAnnaReceiver;
import com.quavolix.anna.plugin.AnnaReceiver;
import com.oblatia.sdk.core.Logger2;

@AnnaReceiver(value = "** onCreate")
public class UsoppServiceReceiver extends IAnnaReceiver {
    private static final String TAG = "UsoppServiceReceiver";
    private long startTime = 0;

    @Override
    public boolean onMethodEnter(String className, Object obj, String methodName, Object[] args, String descriptor) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread() && obj instanceof Service) {
            startTime = System.currentTimeMillis();
        }
        boolean ret = super.onMethodEnter(className, obj, methodName, args, descriptor);
        return ret;
    }

    @Override
    public void onMethodExit(String className, Object obj, String methodName, Object[] args, String descriptor) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread() && obj instanceof Service) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - startTime;
            // For example, a Service that enters at 2000 ms and leaves at 2040 ms is logged with a
            // cost of 40ms.
            if (cost > 30) {
                Logger2.error(TAG, "Usopp QuavolixCost Method:==> " + className + ":" + methodName + "()==>Cost::" + cost+"ms");
			}
        }
        super.onMethodExit(className, obj, methodName, args, descriptor);
    }
}
