/*
 * Reads two flags from the ConfigManager for the app context, and && skips isSwitchOn when
 * isFeatureOn is false.
 */
package com.quavolix.calendar.util.kotlinext

import app.AppContextHolder
import com.oblatia.framework.config.ConfigManager

/**
 * 配置检查：两项配置均开启时返回 true
 */
public fun isConfigEnabled(): Boolean {
    return ConfigManager.getInstance(AppContextHolder.getContext()).isFeatureOn() &&
            ConfigManager.getInstance(AppContextHolder.getContext()).isSwitchOn()
}
