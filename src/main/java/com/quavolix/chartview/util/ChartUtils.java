package com.quavolix.chartview.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.Calendar;

/**
 * Chart colours and sizes, and the dp/sp to pixel maths the renderers use. The forms taking a
 * float take the display density (or scaled density for sp).
 */
public class ChartUtils {
    public static final int DEFAULT_COLOR = Color.parseColor("#FF6F8F");
    public static final int DEFAULT_DARKEN_COLOR = Color.parseColor("#E0506F");
    public static final int POINT_BACKGROUND_COLOR = Color.WHITE;
    public static final int BACKGROUND_COLOR = Color.WHITE;
    public static final int TEXT_COLOR = Color.parseColor("#666666");
    /** Lighter text, for hints beside the data. */
    public static final int HINT_COLOR = Color.parseColor("#999999");
    /** An empty slot kept for a point without data. */
    public static final int PLACEHOLDER_COLOR = Color.parseColor("#E5E5E5");
    /** Fill of a selected or highlighted point. */
    public static final int SELECTED_FILL_COLOR = DEFAULT_DARKEN_COLOR;
    public static final int HIGHLIGHT_COLOR = DEFAULT_DARKEN_COLOR;
    /** Default label rotation of an axis, in degrees. */
    public static final int DEFAULT_VALUE = 0;
    /** Default margin between an axis and the content, in dp. */
    public static final int DEFAULT_MARGIN = 2;
    /** Default label text size, in sp. */
    public static final int DEFAULT_TEXT_SIZE = 12;

    /** The grid line colour for a chart colour; DEFAULT_VALUE (none given) gives light grey. */
    public static int toGridColor(int color) {
        return color == DEFAULT_VALUE ? Color.LTGRAY : color;
    }

    public static int dp2px(float density, float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dp2px(context.getResources().getDisplayMetrics().density, dp);
    }

    public static int dpToPx(float density, float dp) {
        return dp2px(density, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPixelInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dp2pxFloat(float density, float dp) {
        return dp * density;
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dp2pxFloat(context.getResources().getDisplayMetrics().density, dp);
    }

    public static float dpToPxFloat(float density, float dp) {
        return dp2pxFloat(density, dp);
    }

    public static float dpToPixel(Context context, float dp) {
        return dp2pxFloat(context, dp);
    }

    public static int sp2px(float scaledDensity, float sp) {
        return (int) (sp * scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return sp2px(context.getResources().getDisplayMetrics().scaledDensity, sp);
    }

    public static int spToPx(float scaledDensity, float sp) {
        return sp2px(scaledDensity, sp);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int spToPixel(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** The label of today's date on the date axes. */
    public static final String TODAY_LABEL = "今天";

    /**
     * TODAY_LABEL when day is today, otherwise the formatted date.
     */
    public static String getDateLabel(Calendar today, Calendar day, String dateText) {
        return isSameDay(today, day) ? TODAY_LABEL : dateText;
    }

    /**
     * The short name of the day's weekday in the default locale, or TODAY_LABEL for today.
     */
    public static String getDayLabel(Context context, Calendar day) {
        if (isSameDay(Calendar.getInstance(), day)) {
            return TODAY_LABEL;
        }
        return new java.text.SimpleDateFormat("EEE", java.util.Locale.getDefault()).format(day.getTime());
    }

    /**
     * The same label as getDateLabel; the context is not needed for it.
     */
    public static String formatLabel(Context context, Calendar today, Calendar day, String dateText) {
        return getDateLabel(today, day, dateText);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /**
     * A width by height rectangle path with the flagged corners (top left, top right, bottom right,
     * bottom left) rounded by radius.
     */
    public static Path createRoundRectPath(float width, float height, float radius, boolean topLeft,
                                           boolean topRight, boolean bottomRight, boolean bottomLeft) {
        float tl = topLeft ? radius : 0;
        float tr = topRight ? radius : 0;
        float br = bottomRight ? radius : 0;
        float bl = bottomLeft ? radius : 0;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        return path;
    }
}
