package com.quavolix.calendar.ovulation_analyze.chartview.suggestion;

import android.content.Context;
import android.util.TypedValue;

/**
 * Text sizes of the ovulation analysis charts, from sp to pixels.
 */
public class SuggestionDimens {

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
