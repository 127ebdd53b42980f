/*
 * Pairs the app's own Resources with a language pack's Resources. An app resource id is translated
 * to the pack entry with the same name and type, then read from the pack. init must run after
 * construction; until it does, every lookup fails and getPluginResId returns 0. The readers catch
 * failures and return an empty string or an empty array instead of throwing.
 */
package com.oblatia.framework.ui.dynamiclang;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 处理两个Resources的方法
 */
public class DynamicLangReplaceResources extends Resources {
    private static final String TAG = "DynamicLangReplaceResources";
    /**
     * Used only to turn app ids into entry names and types.
     */
    private Resources originalResources;
    /**
     * Source of every value returned by the plugin readers.
     */
    private Resources pluginResources;
    private String pluginPackageName;

    public DynamicLangReplaceResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }

    public void init(Resources originalResources, Resources pluginResources, String pluginPackageName) {
        this.originalResources = originalResources;
        this.pluginResources = pluginResources;
        this.pluginPackageName = pluginPackageName;
    }


    /**
     * 获取插件里面的公共资源的ID
     *
     * @param id a resource identifier
     * @return
     */
    public int getPluginResId(int id) {
        try {
            String resName = originalResources.getResourceEntryName(id);
            String resType = originalResources.getResourceTypeName(id);
            // For example, app string/ok becomes the pack's string/ok under pluginPackageName.
            // getIdentifier gives 0 when the pack lacks it, and an unknown app id also yields 0
            // through the catch.
            int pluginResID = pluginResources.getIdentifier(resName, resType, pluginPackageName);
            return pluginResID;
        } catch (Exception e) {
            return 0;
        }

    }


    /**
     * 获取插件语言字符串
     *
     * @param pluginResID 插件语言字符串ID
     */
    public String getPluginString(int pluginResID) {
        try {
            String pluginText = pluginResources.getString(pluginResID);
            return pluginText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers return this empty string as-is; they do not fall back to the app's text.
        return "";
    }

    /**
     * 获取插件语言字符串
     *
     * @param pluginResID 插件语言字符串ID
     */
    public String getPluginFormattedString(int pluginResID, Object... formatArgs) {
        try {
            String pluginText = pluginResources.getString(pluginResID, formatArgs);
            return pluginText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取插件里面的字符串数组
     *
     * @param pluginResID 插件语言字符串ID
     */
    public String[] getPluginStringArray(int pluginResID) {
        try {
            String[] pluginStringArray = pluginResources.getStringArray(pluginResID);
            return pluginStringArray;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{};
    }


}
