package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * Status bar modes for a page: normal (the page starts below the status bar) or immersive
 * (the page draws under a transparent status bar).
 */
public class ImmersiveHelper {

    public static void setNormalStatusBar(boolean disabled, Activity activity, View root) {
        EdgeToEdgeUtils.applyWithoutTitleBar(disabled, activity, root);
    }

    public static void setImmersiveStatusBar(boolean disabled, Activity activity, View root) {
        if (disabled || activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
