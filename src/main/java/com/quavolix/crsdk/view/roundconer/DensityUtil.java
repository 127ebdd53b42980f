package com.quavolix.crsdk.view.roundconer;

import android.content.Context;

/**
 * dp to pixel conversion for the rounded-corner and chart views, unrounded.
 */
public class DensityUtil {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
