package com.quavolix.calendar.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen class checks of the calendar screens.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    /** A tablet: the screen is at least 600dp wide in its shortest direction. */
    public static boolean isTablet(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}
