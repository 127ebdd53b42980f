/*
 * Logs main-thread run methods that take more than 30 ms. onMethodEnter stores the start time only
 * when called on the main thread, and onMethodExit measures against it there. Both hooks forward
 * every call to the superclass unchanged.
 */
package com.velmefen.seeyou.ui.application.usopp;

import android.os.Looper;

import com.quavolix.anna.client.impl.IAnnaReceiver;
import com.quavolix.anna.plugin.AnnaReceiver;
import com.oblatia.sdk.core.Logger2;

@AnnaReceiver(value = "** run")
public class UsoppRunReceiver extends IAnnaReceiver {
    private static final String TAG = "UsoppRunReceiver";
    /**
     * Only one start time is held, taken from the latest main-thread entry.
     */
    private long startTime = 0;

    @Override
    public boolean onMethodEnter(String className, Object obj, String methodName, Object[] args, String descriptor) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            startTime = System.currentTimeMillis();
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
                // No argument class is recorded here, so the log line always shows empty
                // parentheses after the method name.
                Logger2.error(TAG, "Usopp QuavolixCost Method:==> " + className + ":" + methodName + "()==>Cost::" + cost+"ms");
			}
        }
        super.onMethodExit(className, obj, methodName, args, descriptor);
    }
}
