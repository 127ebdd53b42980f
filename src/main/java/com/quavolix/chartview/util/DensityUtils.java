package com.quavolix.chartview.util;

import android.content.Context;

/**
 * Converts the charts' dp sizes to pixels of the given context's screen.
 */
public class DensityUtils {

    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return toPx(context, dp);
    }
}
