package com.oblatia.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * Checks on contexts before work is done with them.
 */
public class CoreUtils {

    /**
     * Whether the context can still be used: not null, and when it is (or wraps) an activity, that
     * activity is neither finishing nor destroyed.
     */
    public static boolean checkContext(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            Context next = ((ContextWrapper) base).getBaseContext();
            if (next == null || next == base) {
                break;
            }
            base = next;
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            if (activity.isFinishing()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }
}
