package com.oblatia.pullrefresh.util;

import android.content.res.Resources;

/**
 * Unit conversion for the refresh header and footer.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    /**
     * dp to pixels with the system display density, rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
