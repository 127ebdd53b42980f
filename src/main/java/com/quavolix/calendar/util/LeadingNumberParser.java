/*
 * Parses the text before the first run of lowercase ASCII letters as a double, so "1.5kg" gives
 * 1.5; null, empty, letter-first or unparsable text gives 0, with exceptions caught and printed.
 */
package com.quavolix.calendar.util;

/**
 * 字符串小数解析器（适用于形如："100g"，"1.5kg"）
 */
public class LeadingNumberParser {
    /**
     * 提取第一段小写字母之前的数字，解析失败时返回 0
     *
     * @example parseLeadingDouble("100g碳水")
     */
    public static double parseLeadingDouble(String text) {
        double result = 0d;
        try {
            String numberRes = text.split("[a-z]+")[0];
            if (!numberRes.equals("")) {
                result = Double.parseDouble(numberRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
