package com.oblatia.app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen from any context (a non-activity context starts it in a new task).
 */
public class ActivityNavigator {

    public static void startActivity(Context context, Class<? extends Activity> target) {
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void navigateTo(Context context, Class<? extends Activity> target) {
        startActivity(context, target);
    }
}
