package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * Android 15+ draws pages edge to edge: the status bar's height goes to the top of the title
 * bar (which takes the status bar colour when one is set), or to the top of the page.
 */
public class EdgeToEdgeUtils {

    private static boolean isEdgeToEdge(boolean disabled, Activity activity, View root) {
        return !disabled && activity != null && root != null
                && Build.VERSION.SDK_INT >= 35
                && activity.getApplicationInfo().targetSdkVersion >= 35;
    }

    public static void applyWithTitleBar(boolean disabled, Activity activity, View root, View titleBar, int statusBarColor) {
        if (!isEdgeToEdge(disabled, activity, root) || titleBar == null) {
            return;
        }
        if (statusBarColor != 0) {
            titleBar.setBackgroundColor(statusBarColor);
        }
        padTop(titleBar);
    }

    public static void applyWithoutTitleBar(boolean disabled, Activity activity, View root) {
        if (!isEdgeToEdge(disabled, activity, root)) {
            return;
        }
        padTop(root);
    }

    private static void padTop(final View view) {
        final int top = view.getPaddingTop();
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                v.setPadding(v.getPaddingLeft(), top + insets.getSystemWindowInsetTop(), v.getPaddingRight(), v.getPaddingBottom());
                return insets;
            }
        });
        view.requestApplyInsets();
    }
}
