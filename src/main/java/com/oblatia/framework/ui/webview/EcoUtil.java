package com.oblatia.framework.ui.webview;

/**
 * 电商页面的当前浏览信息：统计埋点在打开商品、品牌专区、活动页时记下，供之后的页面读取。
 */
public class EcoUtil {

    /** 当前的页面路径码 */
    public static String mCurrentPath;
    /** 当前商品 id */
    public static String mProductId;
    /** 当前品牌专区 id */
    public static String mCurrentBrandAreaId;
    /** 当前活动 id */
    public static String mCurrentActivityId;

    private EcoUtil() {
    }
}
