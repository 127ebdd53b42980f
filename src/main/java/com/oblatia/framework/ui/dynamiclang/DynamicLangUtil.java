/*
 * Forwards resource ids to DynamicLangController for either one plugin-replaced string or a
 * plugin-replaced string array.
 */
package com.oblatia.framework.ui.dynamiclang;

/**
 * 多语言文案：取插件替换后的字符串，见 DynamicLangController。
 */
public class DynamicLangUtil {
    public static String getString(int resId) {
        return DynamicLangController.getPluginString(resId);
    }

    public static String[] getStringArray(int resId) {
        return DynamicLangController.getPluginStringArray(resId);
    }
}
