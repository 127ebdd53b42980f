package com.oblatia.sdk.core;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Sets view backgrounds from resources.
 */
public class BackgroundUtils {

    /** The drawable resource resId, read through context, becomes the view's background. */
    public static void setBackground(Context context, View view, int resId) {
        view.setBackground(ContextCompat.getDrawable(context, resId));
    }
}
