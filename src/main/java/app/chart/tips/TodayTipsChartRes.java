/*
 * Maps a status and period length to one of five chart types, then maps each type to colors and
 * tip strings. Callers get a type from getChartType and pass it to the color and text getters; the
 * last five methods are plain aliases of the earlier ones. Each lookup falls back to a default for
 * any type outside its cases, so an unknown type does not throw. Text is fetched from the dynamic
 * language controller on every call.
 */
package app.chart.tips;

import android.graphics.Color;

import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.R;

public class TodayTipsChartRes {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;

    /**
     * TYPE_FIVE and unknown types keep the initial value, the same as TYPE_ONE; TYPE_TWO and
     * TYPE_FOUR share one color.
     */
    public static int getBackgroundColor(int type) {
        int color = Color.parseColor("#FFF2F6");
        switch (type) {
            case TYPE_ONE:
                color = Color.parseColor("#FFF2F6");
                break;
            case TYPE_TWO:
                color = Color.parseColor("#E6FFF4");
                break;
            case TYPE_THREE:
                color = Color.parseColor("#F8F1FF");
                break;
            case TYPE_FOUR:
                color = Color.parseColor("#E6FFF4");
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * Unlike the background, TYPE_FIVE has its own text color; unknown types fall back to the
     * TYPE_ONE color.
     */
    public static int getTextColor(int type) {
        int color = Color.parseColor("#FF4D88");
        switch (type) {
            case TYPE_ONE:
                color = Color.parseColor("#FF4D88");
                break;
            case TYPE_TWO:
                color = Color.parseColor("#00CD9A");
                break;
            case TYPE_THREE:
                color = Color.parseColor("#BF80FF");
                break;
            case TYPE_FOUR:
                color = Color.parseColor("#00CD9A");
                break;
            case TYPE_FIVE:
                color = Color.parseColor("#F1BE81");
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * TYPE_TWO and TYPE_FOUR get an empty tip; TYPE_ONE, TYPE_FIVE and any unknown type share the
     * default string.
     */
    public static String getTipText(int type) {
        String tip = "";
        switch (type) {
            case TYPE_TWO:
                tip = "";
                break;
            case TYPE_THREE:
                tip = DynamicLangController.getPluginString(R.string.period_base_TodayTipsChartResUtil_string_3);
                break;
            case TYPE_FOUR:
                tip = "";
                break;
            default:
                tip = DynamicLangController.getPluginString(R.string.period_base_TodayTipsChartResUtil_string_5);
                break;
        }
        return tip;
    }

    /**
     * Always returns two entries: the second is empty for TYPE_THREE and for the default case,
     * while TYPE_TWO and TYPE_FOUR share the same first string.
     */
    public static String[] getTipTexts(int type) {
        String[] tips = new String[2];
        switch (type) {
            case TYPE_TWO:
                tips[0] = DynamicLangController.getPluginString(R.string.period_base_TodayTipsChartResUtil_string_1);
                tips[1] = DynamicLangController.getPluginString(R.string.period_base_TodayTipsChartResUtil_string_2);
                break;
            case TYPE_THREE:
                tips[0] = DynamicLangController.getPluginString(R.string.period_base_TodayTipsChartResUtil_string_3);
                tips[1] = "";
                break;
            case TYPE_FOUR:
                tips[0] = DynamicLangController.getPluginString(R.string.period_base_TodayTipsChartResUtil_string_1);
                tips[1] = DynamicLangController.getPluginString(R.string.period_base_TodayTipsChartResUtil_string_4);
                break;
            default:
                tips[0] = DynamicLangController.getPluginString(R.string.period_base_TodayTipsChartResUtil_string_5);
                tips[1] = "";
                break;
        }
        return tips;
    }

    /**
     * Status 0 yields TYPE_TWO only when period_length is exactly 6, so (0, 6) gives 2 and (0, 5)
     * gives 4; statuses 1 and 3 give TYPE_THREE, and 2 or any other status gives TYPE_ONE, so
     * TYPE_FIVE is never returned.
     */
    public static int getChartType(int status, int period_length) {
        switch (status) {
            case 0:
                if (period_length == 6) {
                    return TYPE_TWO;
                }
                return TYPE_FOUR;
            case 1:
                return TYPE_THREE;
            case 2:
                return TYPE_ONE;
            case 3:
                return TYPE_THREE;

            default:
                return TYPE_ONE;
        }
    }

    /**
     * Line color is the text color for the same type.
     */
    public static int getLineColor(int type) {
        return getTextColor(type);
    }

    public static int getColor(int type) {
        return getTextColor(type);
    }

    /**
     * Point color reuses the background color, not the text color.
     */
    public static int getPointColor(int type) {
        return getBackgroundColor(type);
    }

    /**
     * This and getTips are aliases of getTipText and getTipTexts.
     */
    public static String getSectionText(int type) {
        return getTipText(type);
    }

    public static String[] getTips(int type) {
        return getTipTexts(type);
    }
}
