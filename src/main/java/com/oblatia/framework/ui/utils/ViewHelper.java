package com.oblatia.framework.ui.utils;

import android.app.Activity;
import android.view.View;

/**
 * Window helpers for pages that build their own layout.
 */
public class ViewHelper {

    /** Keeps the view clear of the status bar where the page is drawn edge to edge. */
    public static void applyWindowInsets(boolean disabled, Activity activity, View root) {
        EdgeToEdgeUtils.applyWithoutTitleBar(disabled, activity, root);
    }
}
