/*
 * Reads disable switches from the "disable_operation" config group through ConfigHelper.
 * isOperationDisabled returns true only when the value for the key is the Int 1, and first toasts
 * the "<key>_toast" text when it is non-empty. getDisabledConfig returns the raw value without any
 * toast.
 */
package com.velmefen.seeyou.util_seeyou

import app.AppContextHolder
import com.oblatia.framework.ui.configlist.ConfigHelper
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.StringUtils

/**
 * 通用运营位置禁用管理器
 * 支持在配置中心配置禁用状态和提示文案
 * 默认从 disable_operation 配置读取禁用状态和提示文案
 */
object OperationDisableHelper {

    const val FOCUS_KEY = "focus"
    const val PERSONAL_PAGE_KEY = "personal_page"

    /**
     * 检查指定位置/页面是否被禁用，如果禁用会显示提示文本
     * 配置 key 规则：
     * - 禁用状态 key: {key}
     * - 提示文本 key: {key}_toast
     */
    @JvmStatic
    fun isOperationDisabled(key: String): Boolean {
        // 提示文本 key 由基础 key 自动推断（后缀 _toast）
        return checkDisabledWithToast(key, key + "_toast")
    }


    /**
     * 检查页面是否被禁用，如果禁用会显示提示文本
     */
    private fun checkDisabledWithToast(
        key: String,
        toastKey: String
    ): Boolean {
        // An empty key returns false without reading config; the toast key always carries the
        // "_toast" suffix, e.g. "focus" becomes "focus_toast".
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(toastKey)) {
            return false
        }

        // Values that are not Int, such as a String "1", become 0 through as?, and so count as not
        // disabled.
        val isDisabled: Int =
            ConfigHelper.getValue(
                AppContextHolder.getContext(),
                "disable_operation",
                key,
                0
            ) as? Int ?:0

        // Only exactly 1 disables; 2 or -1 leave the operation enabled.
        if (isDisabled == 1) {
            val message = ConfigHelper.getValue(
                AppContextHolder.getContext(),
                "disable_operation",
                toastKey,
                ""
            ) as? String?:""
            if (StringUtils.isNotEmpty(message)) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), message)
            }
            // Reports disabled even when no toast text is configured.
            return true
        }
        return false
    }


    /**
     * 获取指定位置/页面的禁用配置（不显示提示）
     */
    @JvmStatic
    fun <T> getDisabledConfig(configKey: String?, defaultValue: T): Any? {
       // A null key is looked up as an empty string; the caller must cast the untyped result
       // itself.
       return ConfigHelper.getValue(AppContextHolder.getContext(), "disable_operation", configKey ?: "", defaultValue)
    }
}
