package com.quavolix.android.react.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Turns a colour string sent by a React page ("#RRGGBB", "#AARRGGBB" or a colour name) into a
 * colour int.
 */
public class ColorParser {

    /** Returns -1 when the string is empty or not a colour. */
    public static int parseColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return -1;
        }
        try {
            return Color.parseColor(colorStr.trim());
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
