/*
 * Static helpers that shorten counts into strings with a localized ten-thousand unit suffix from
 * DynamicLangController, each rounding a little differently.
 */
package com.oblatia.period.base.widget.inputbar;

import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.Logger2;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ViewNumUtil {

    private static final String TAG = "ViewNumUtil";

    /**
     * 格式化数字，达到一万时以万为单位缩短显示
     */
    private static String formatCountCore(int num, boolean isCut) {
        String splitNum = DynamicLangController.getString(R.string.period_base_ViewNumUtil_string_1);
        String formatNum;
        // Negative counts are shown as 0.
        if (num < 0) {
            num = 0;
        }
        if (num < 10000) {
            formatNum = String.valueOf(num);
        } else if (num < 100000) {
            // For example, 12345 gives 1.2345, which rounds HALF_UP to 1.2 plus the unit, and
            // 99999 rounds to 10.0 plus the unit.
            float newNum = num / 10000f;
            BigDecimal newNum2 = new BigDecimal(newNum).setScale(1, RoundingMode.HALF_UP);
            // With isCut, whole values drop the decimal: 20000 gives 2 plus the unit instead of
            // 2.0.
            if (isCut && newNum2 != null && (newNum2.doubleValue() + "").endsWith(".0")){
                formatNum = newNum2.intValue() +splitNum;
            }else {
                formatNum = newNum2.doubleValue() + splitNum;
            }
        } else {
            // From 100000 up there are no decimals: 123456 rounds 12.3456 to 12 plus the unit.
            formatNum = Math.round(num / 10000f) + splitNum;
        }
        return formatNum;
    }

    public static String formatCount(int num){
        return formatCountCore(num, false);
    }


    public static String formatCountOption(int num, boolean isCut){
        return formatCountCore(num, isCut);
    }

    /**
     * 超过1w数字缩短型显示
     */
    public static String formatReviewCount(int num) {
        String str = num + "";
        if (num > 9999) {
            //四舍五入保留一位小数,并转换成以万单位
            float x = Math.round(num * 1.0f / 1000) / 10.0f;
            Logger2.error(TAG, "total_review:" + num + ",四舍五入转换后的数据：" + x);
            str = UiDateHelper.formatOneDecimal(x) + DynamicLangController.getString(R.string.period_base_ViewNumUtil_string_1);
        }
        return str;
    }

    /**
     * 四舍五入的格式化方法
     */
    public static String formatCountRounded(int num) {
        String str = num + "";
        try {
            if (num > 9999) {
                // Whole ten-thousands only: 15000 gives round(1.5) = 2 plus the unit.
                str = Math.round(num / 10000.0) + DynamicLangController.getString(R.string.period_base_ViewNumUtil_string_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}
