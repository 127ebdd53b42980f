package com.quavolix.chartview.util;

import java.math.BigDecimal;

/**
 * Formats chart values for labels, and splits a label into its integer part and the rest (the
 * decimals and any unit), which the charts draw in two sizes.
 */
public class ChartUtils2 {

    /**
     * The value with at most one decimal, rounded half up; whole values print without decimals.
     * For example 55.46f gives "55.5" and 60f gives "60".
     */
    public static String formatValue(float value) {
        BigDecimal rounded = new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP);
        if (rounded.signum() == 0 || rounded.stripTrailingZeros().scale() <= 0) {
            return rounded.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        }
        return rounded.toPlainString();
    }

    /**
     * Splits at the decimal point: "66.5%" gives {"66", ".5%"}. Without a point the split falls
     * after the leading digits ("60%" gives {"60", "%"}); a part that would be empty is null.
     * A null text gives {null, null}.
     */
    public static String[] splitValue(String text) {
        String[] parts = new String[2];
        if (text == null) {
            return parts;
        }
        int split = text.indexOf('.');
        if (split < 0) {
            split = 0;
            while (split < text.length() && (Character.isDigit(text.charAt(split)) || (split == 0 && text.charAt(0) == '-'))) {
                split++;
            }
        }
        parts[0] = split > 0 ? text.substring(0, split) : null;
        parts[1] = split < text.length() ? text.substring(split) : null;
        return parts;
    }

    /**
     * The same split as splitValue.
     */
    public static String[] splitDecimal(String text) {
        return splitValue(text);
    }
}
