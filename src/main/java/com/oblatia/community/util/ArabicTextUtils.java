/*
 * Two small checks for Arabic. One scans a string's code points, and the other compares the app's
 * current language with the Arabic language code.
 */
package com.oblatia.community.util;

import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;

public class ArabicTextUtils {

    /**
     * 判断当前字符串是否包含阿拉伯文
     */
    public static boolean containsArabic(String str) {

        try {
            // 遍历字符串中的每个字符
            int i = 0;
            // Steps by code point, so a surrogate pair moves i by two. Any code point from 0x0600
            // to 0x06E0 inclusive returns true at once.
            while (i < str.length()) {
                // 获取字符的Unicode码点
                int codePoint = str.codePointAt(i);

                // 判断是否包含阿拉伯文
                if (codePoint >= 0x0600 && codePoint <= 0x06E0) {
                    return true;
                }

                // 移动到下一个字符
                i += Character.charCount(codePoint);
            }

            return false;
        } catch (Exception ignored) {
            // A null str throws inside the try and ends here as false.
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * 当前语言是否为阿拉伯语
     */
    public static boolean isArabicLanguage() {
        String language = IntlManager.Companion.getInstance().getCurrentLanguage();
        return language.equals(IntlLanguageType.ARAB.getLanguage());
    }
}
