package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.view.View;

/**
 * Edge-to-edge for an activity page: through the title bar while it shows, else the page.
 */
public class EdgeToEdgeHelper {

    public static void applyEdgeToEdge(boolean disabled, Activity activity, View root, View titleBar, int statusBarColor) {
        if (titleBar != null && titleBar.getVisibility() == View.VISIBLE) {
            EdgeToEdgeUtils.applyWithTitleBar(disabled, activity, root, titleBar, statusBarColor);
        } else {
            EdgeToEdgeUtils.applyWithoutTitleBar(disabled, activity, root);
        }
    }
}
