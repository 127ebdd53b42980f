/*
 * Maps an integer chart line type to the colors, marker icon name and label text used to draw that
 * line, and holds the parsed color constants and unit strings. Each lookup is a switch that starts
 * from a default and overrides it for known types, so an unmapped type never fails but quietly
 * gets the default. The four lookups do not cover the same types: 104, for example, has its own
 * label but takes the default line color, fill color and icon. Labels come from
 * DynamicLangController, so they follow the plugin's current language at call time.
 */
package com.quavolix.calendar.activity.weight;

import android.graphics.Color;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class ChartResUtil {

    /**
     * Resolved once when the class is initialized, so this title keeps the language active at that
     * moment even if the language changes later.
     */
    public static final String DEFAULT_TITLE = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_1);
    public static final String UNIT_KG = "kg";
    public static final String UNIT_CELSIUS = "℃";

    /**
     * Types 0 and 1 share the default, and any type other than 2, 3 or 4 also falls back to
     * PRIMARY_DEFAULT, so getPrimaryColor(7) returns the same value as getPrimaryColor(0).
     */
    public static int getPrimaryColor(int type) {
        // The color constants are declared below these methods but are already set here, because
        // class initialization assigns every static field before an outside caller can run a
        // static method.
        int primary = PRIMARY_DEFAULT;
        switch (type) {
            case 0:
            case 1:
                primary = PRIMARY_DEFAULT;//"#6AECB3"
                break;
            case 2:
                primary = PRIMARY_BLUE;//"#8EB9FF"
                break;
            case 3:
                primary = PRIMARY_YELLOW;//"#FFD494"
                break;
            case 4:
                primary = PRIMARY_ORANGE;//"#FEAF84"
                break;
        }
        return primary;
    }

    /**
     * Types 1 and 3 share one line color, as do 4 and 101, while -2, 5, 102 and 103 each have
     * their own. Any unlisted type, such as 104, keeps LINE_DEFAULT.
     */
    public static int getLineColor(int type) {
        int lineColor = LINE_DEFAULT;//"#59D69F"
        switch (type) {
            case 0:
                lineColor = LINE_DEFAULT;
                break;
            case 1:
            case 3:
                lineColor = LINE_PURPLE;//"#CD97FF"
                break;
            case 2:
                lineColor = LINE_PINK;//"#FFA8D4"
                break;
            case 4:
            case 101:
                lineColor = LINE_YELLOW;//"#FFD494"
                break;
            case 5:
                lineColor = LINE_TEAL;//"#4FDECD"
                break;
            // LINE_PINK_ALT is parsed from the same string as LINE_PINK, so types 102 and 2 draw
            // identical lines unless one constant changes.
            case 102:
                lineColor = LINE_PINK_ALT;
                break;
            case 103:
                lineColor = LINE_CYAN;//"#6CE3FF"
                break;
            case -2:
                lineColor = LINE_GREY;//"#B5B5B5"
                break;
            default:
                break;
        }
        return lineColor;
    }

    /**
     * Uses the same grouping as getLineColor except that there is no -2 case, so type -2 gets
     * LINE_GREY over FILL_DEFAULT.
     */
    public static int getFillColor(int type) {
        int fillColor = FILL_DEFAULT;//"#E2F7EE"
        switch (type) {
            case 0:
                fillColor = FILL_DEFAULT;
                break;
            case 1:
            case 3:
                fillColor = FILL_LAVENDER;//"#F2E9FB"
                break;
            case 2:
                fillColor = FILL_PINK;//"#FFF0F8"
                break;
            case 4:
            case 101:
                fillColor = FILL_CREAM;//"#FFF6E8"
                break;
            case 5:
                fillColor = FILL_TEAL;//"#D5F6F3"
                break;
            // FILL_PINK_ALT is parsed from the same string as FILL_PINK, so 102 and 2 share a
            // fill.
            case 102:
                fillColor = FILL_PINK_ALT;
                break;
            case 103:
                fillColor = FILL_CYAN;//"#E7FBFF"
                break;
            default:
                break;
        }
        return fillColor;
    }

    /**
     * 设置标记点图标
     *
     */
    public static String getIconName(int lineType) {
        String iconName = null;
        // Returns a drawable name, not a resource id, so the caller must resolve it. Types 2, 102
        // and 104 and any unlisted type all reach the default branch: getIconName(102) returns
        // "aiai_icon_dotone".
        switch (lineType) {
            case -2:
                iconName = "aiai_icon_dotseven";
                break;
            case 0:
                iconName = "aiai_icon_dotthree";
                break;
            case 1:
            case 3:
                iconName = "aiai_icon_dottwo";
                break;
            case 4:
            case 101:
                iconName = "aiai_icon_dotfour";
                break;
            case 5:
                iconName = "aiai_icon_dotsix";
                break;
            case 103:
                iconName = "aiai_icon_dotfive";
                break;
            case 2:
            default:
                iconName = "aiai_icon_dotone";
                break;
        }
        return iconName;
    }

    /**
     * 获取标签名称
     *
     */
    public static String getLabelText(int lineType) {
        String labelText = "";
        // Every unlisted type, such as 6, gets the generic string_3 label rather than an empty
        // one.
        switch (lineType) {
            case 0:
                labelText = "";
                break;
            case 1:
                labelText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_4);
                break;
            case 2:
                labelText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_9);
                break;
            case 3:
                labelText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_10);
                break;
            case 4:
                labelText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_13);
                break;
            case 5:
                labelText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_11);
                break;
            case 101:
                labelText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_5);
                break;
            case 102:
                labelText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_6);
                break;
            case 103:
                labelText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_7);
                break;
            case 104:
                labelText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_8);
                break;
            case -2:
                labelText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_12);
                break;
            default:
                labelText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_3);
                break;
        }
        // Makes sure type 0 returns an empty string whatever the switch assigned.
        if (lineType == 0) {
            labelText = "";
        }
        return labelText;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a malformed string, which would make the
     * whole class fail to initialize.
     */
    public static final int PRIMARY_DEFAULT = Color.parseColor("#6AECB3");
    public static final int PRIMARY_BLUE = Color.parseColor("#8EB9FF");
    public static final int PRIMARY_YELLOW = Color.parseColor("#FFD494");
    public static final int PRIMARY_ORANGE = Color.parseColor("#FEAF84");
    public static final int LINE_PURPLE = Color.parseColor("#CD97FF");
    public static final int LINE_DEFAULT = Color.parseColor("#59D69F");
    public static final int LINE_PINK = Color.parseColor("#FFA8D4");
    public static final int LINE_YELLOW = Color.parseColor("#FFD494");
    public static final int LINE_PINK_ALT = Color.parseColor("#FFA8D4");
    public static final int LINE_CYAN = Color.parseColor("#6CE3FF");
    public static final int LINE_TEAL = Color.parseColor("#4FDECD");
    public static final int LINE_GREY = Color.parseColor("#B5B5B5");
    public static final int FILL_LAVENDER = Color.parseColor("#F2E9FB");
    public static final int FILL_DEFAULT = Color.parseColor("#E2F7EE");
    public static final int FILL_PINK = Color.parseColor("#FFF0F8");
    public static final int FILL_CREAM = Color.parseColor("#FFF6E8");
    public static final int FILL_PINK_ALT = Color.parseColor("#FFF0F8");
    public static final int FILL_CYAN = Color.parseColor("#E7FBFF");
    public static final int FILL_TEAL = Color.parseColor("#D5F6F3");
    /**
     * None of the lookup methods above return FILL_GREEN.
     */
    public static final int FILL_GREEN = Color.parseColor("#44D797");
    /** Hearts of the love charts (res color love_line and hh_love_chart). */
    public static final int loveLineColor = Color.parseColor("#FF4D88");
    public static final int loveColor = Color.parseColor("#FF7DA0");
}
