package com.quavolix.calendar.util;

import android.graphics.Color;

import androidx.annotation.ColorRes;

import com.quavolix.calendar.app.CalendarApp;

public class ColorUtils2 {

    /**
     * 给定res color id，解析Color Hex
     *
     * @param colorRes resColorId
     * @return 解析后的颜色值
     */
    public static int resolveColorHex(@ColorRes int colorRes) {
        // Example: an opaque color 0xFF3A7BD5 becomes "#ff3a7bd5", which parses back to the same
        // int.
        return Color.parseColor("#" + Integer.toHexString(CalendarApp.getContext().getResources().getColor(colorRes)));
    }

}
