/*
 * Reads the layout direction from the default locale each time it is called.
 */
package com.oblatia.framework.ui.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * 当前语言是否从右往左排版（阿拉伯语等）。
 */
public class ScreenUtils {

    public static boolean isRtl() {
        // For example, an Arabic default locale returns true and an English one returns false.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** 右到左排版标识，同 isRtl */
    public static boolean isEnabled() {
        return isRtl();
    }
}
