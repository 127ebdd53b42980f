package com.oblatia.sdk.core;

import android.content.Context;

/**
 * The name some callers use for {@link DisplayUtils}, with the screen height.
 */
public class ScreenUtils extends DisplayUtils {

    public static int getScreenHeight(Context context) {
        return getDisplayHeight(context);
    }
}
