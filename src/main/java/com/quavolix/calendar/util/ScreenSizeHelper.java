package com.quavolix.calendar.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen size class of the calendar screens.
 */
public class ScreenSizeHelper {

    private ScreenSizeHelper() {
    }

    /** A large screen in Android's size classes: SCREENLAYOUT_SIZE_LARGE or above. */
    public static boolean isLargeScreen(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int size = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
