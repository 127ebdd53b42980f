/*
 * Decides from the "disable_operation" group of the config center whether an operation is
 * disabled. For a key such as "share", the operation is disabled when "share" holds the Int 1, and
 * the toast text is read from "share_toast". All public checks route through
 * checkOperationDisabledAndToast and return false on missing keys or errors.
 */
package com.velmefen.seeyou.account.utils

import app.AppContextHolder
import com.oblatia.framework.ui.configlist.ConfigHelper
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.StringUtils

object OperationConfigUtils {
    private const val toastSuffix = "_toast"

    private fun toastKey(key: String?): String {
        if (StringUtils.isNull(key))
            // If StringUtils.isNull reports the key, the toast key is "" rather than "null_toast".
            return ""
        return "$key$toastSuffix"
    }

    /**
     * 通过这里，获取跟配置中心的不一致操作的toast文案
     */
    @JvmStatic
    fun getToastConfig(key: String?): String? {
        // A config value that is not a String yields null through the safe cast.
        return getConfigValue(toastKey(key), "") as? String
    }

    /**
     * 从配置中心 disable_operation 中获取 configKey 对应的值
     */
    @JvmStatic
    fun <T> getConfigValue(configKey: String?, defaultValue: T): Any? {
        // A null key is passed to ConfigHelper as "".
        return ConfigHelper.getValue(AppContextHolder.getContext(), "disable_operation", configKey ?: "", defaultValue)
    }

    /**
     * 通过 配置中心，判断是否需要对功能进行限制
     *
     * @param configKey 判断是否有效的key
     * @return 默认为false，弹出toast的内容在这里配置：disable_operation
     */
    @JvmStatic
    fun isOperationDisabled(configKey: String?): Boolean {
        // Always shows the toast when the operation is disabled.
        return checkOperationDisabledAndToast(configKey, toastKey(configKey), true)
    }

    /**
     * 通过 配置中心，判断是否需要对功能进行限制
     *
     * @param configKey 判断功能是否有效的key
     * @return 默认为false，弹出toast的内容在这里配置：disable_operation
     */
    @JvmStatic
    fun checkOperationDisabled(configKey: String?, showToast: Boolean?): Boolean {
        // A null showToast is treated like false, since the toast is shown only when it equals
        // true.
        return checkOperationDisabledAndToast(configKey, toastKey(configKey), showToast)
    }

    /**
     * 通过 配置中心，判断是否需要对功能进行限制
     *
     * @param configKey 判断功能是否有效的key
     * @return 默认为false，弹出toast的内容在这里配置：disable_operation
     */
    @JvmStatic
    fun checkOperationDisabledAndToast(configKey: String?, configValue: String?, showToast: Boolean?): Boolean {
        try {
            val context = AppContextHolder.getContext()
            if (StringUtils.isNull(configKey) || StringUtils.isNull(configValue)) {
                return false
            }

            // Only an Int equal to 1 disables. A Long, a String "1" or any other type fails the
            // safe cast and gives false.
            if (getConfigValue(configKey, 0) as? Int == 1) {
                val toastMessage = getConfigValue(configValue, "") as? String
                if (showToast == true) {
                    ToastUtils2.show(context, toastMessage)
                }
                return true
            }
        } catch (e: Exception) {
            // Any exception, including one thrown while showing the toast, ends with false.
            e.printStackTrace()
        }
        return false
    }
}
