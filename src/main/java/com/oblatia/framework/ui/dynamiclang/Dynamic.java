/*
 * Forwards resource ids to DynamicLangController and returns the plugin-replaced string, either
 * plain or filled with formatArgs through getPluginFormattedString.
 */
package com.oblatia.framework.ui.dynamiclang;

/**
 * 多语言文案：取插件替换后的字符串，见 DynamicLangController。
 */
public class Dynamic {
    public static String getString(int resId) {
        return DynamicLangController.getPluginString(resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return DynamicLangController.getPluginFormattedString(resId, formatArgs);
    }
}
