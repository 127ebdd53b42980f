/*
 * Compares two dotted version strings numerically, one part at a time. Both must be non-blank and
 * contain a dot; otherwise the result is -1, which is also returned for any exception. The string
 * with fewer characters supplies the parts that are compared first. Once all of those match, any
 * positive extra part in the other string makes that side larger.
 */
package com.oblatia.framework.ui.utils;

import com.oblatia.sdk.core.StringUtils;

public class VersionCompareUtils {

    /**
     * 比较两个版本版本号
     * 返回 -1：参数无效，0：相同，1：top较大，2：bot较大
     */
    public static int compareVersions(String top, String bot) {
        try {
            if (StringUtils.isBlank(top) || StringUtils.isBlank(bot) || !top.contains(".") || !bot.contains("."))
                return -1;
            if (top.equalsIgnoreCase(bot))
                return 0;
            // The branch depends on character count, not part count. For 1.9 vs 1.10, top is
            // shorter: 1 equals 1, then 9 < 10, so the result is 2.
            if (top.length() < bot.length()) {
                String[] topstr = top.split("\\.");
                String[] botstr = bot.split("\\.");
                int size = topstr.length;
                for (int i = 0; i < size; i++) {
                    int temp1 = StringUtils.toInt(topstr[i]);
                    int temp2 = StringUtils.toInt(botstr[i]);
                    if (temp1 < temp2) {
                        return 2;
                    } else if (temp1 == temp2) {

                    } else {
                        return 1;
                    }
                }
                int left = 0;
                left = botstr.length - topstr.length;
                // Extra parts count only when positive, so 1.0 and 1.0.0 compare equal (0), while
                // 1.0 against 1.0.1 gives 2.
                for (int j = 0; j < left; j++) {
                    if (StringUtils.toInt(botstr[size + j]) > 0) {
                        return 2;
                    }
                }
            } else {
                // This branch is also taken for equal lengths. The arrays are swapped here: topstr
                // holds bot's parts, so a smaller value in topstr means top is larger, and the
                // result is 1.
                String[] topstr = bot.split("\\.");
                String[] botstr = top.split("\\.");
                int size = topstr.length;
                for (int i = 0; i < size; i++) {
                    int temp1 = StringUtils.toInt(topstr[i]);
                    int temp2 = StringUtils.toInt(botstr[i]);
                    if (temp1 < temp2) {
                        return 1;
                    } else if (temp1 == temp2) {

                    } else {
                        return 2;
                    }
                }
                int left = 0;
                left = botstr.length - topstr.length;
                for (int j = 0; j < left; j++) {
                    if (StringUtils.toInt(botstr[size + j]) > 0) {
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return 0;
    }
}
