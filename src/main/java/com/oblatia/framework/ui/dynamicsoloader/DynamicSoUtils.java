package com.oblatia.framework.ui.dynamicsoloader;

/**
 * Description 动态so工具类
 */
public final class DynamicSoUtils {
}
