/*
 * Gathers static shortcuts, callable from Java through JvmStatic, that read the shared application
 * context from AppContextHolder and forward to a platform utility. They cover unit conversion, A/B
 * test and remote config values, plugin-translated strings, the stored user, environment and login
 * checks, event posting and toasts. No state is kept here; each call reads the current values when
 * it runs, so results change whenever the underlying stores change.
 */
package app.helpers

import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2
import com.oblatia.app.common.support.UtilSupport
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.ui.biz.BizHelper
import com.oblatia.framework.ui.configlist.ConfigHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ScreenUtils
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.sdk.core.DeviceUtils2
import org.greenrobot.eventbus.EventBus

object AppHelper {

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        return DeviceUtils2.dpToPx(AppContextHolder.context, dp)
    }

    @JvmStatic
    fun getAbTestInt(abName: String, jsonKey: String, defaultValue: Int = 0): Int {
        val listModel = ABTestManager2.getABTestAlias(AppContextHolder.context, abName)
        return listModel?.let {
            it.getInt(jsonKey, defaultValue)
        } ?: 0
    }

    @JvmStatic
    fun getScreenWidth(): Int {
        return DeviceUtils2.getDisplayWidth(AppContextHolder.context)
    }

    @JvmStatic
    fun getConfigInt(configName: String, jsonKey: String, defaultValue: Int = 0): Int {
        // The value is cast with as Int, so a stored value of any other type throws
        // ClassCastException instead of giving defaultValue.
        return ConfigHelper.getValue(AppContextHolder.context, configName, jsonKey, defaultValue) as Int
    }

    /**
     * 多语言插件
     */
    @JvmStatic
    fun getString(id: Int): String {
        return DynamicLangController.getPluginString(id)
    }

    @JvmStatic
    fun getString5(id: Int): String = getString(id)

    @JvmStatic
    fun getFormattedString(id: Int, vararg arg: Any): String {
        return DynamicLangController.getPluginFormattedString(id, *arg)
    }

    /**
     * 获取当前的用户 id
     */
    @JvmStatic
    fun getUserId(): Long {
        return UtilSupport.getUtilSaver().getUserId(AppContextHolder.context)
    }

    /**
     * 获取当前的用户昵称
     */
    @JvmStatic
    fun getUserCircleNickname(): String {
        return UtilSupport.getUtilSaver().getUserCircleNickName(AppContextHolder.context)
    }

    @JvmStatic
    fun getUserIdentify(): Int {
        return UtilSupport.getUtilSaver().getUserIdentify(AppContextHolder.context)
    }

    /**
     * 是否存在某一个配置文件
     */
    @JvmStatic
    fun hasConfig(configName: String): Boolean {
        return ConfigHelper.getConfigObject(AppContextHolder.context, configName) != null
    }


    /**
     * 是否存在某一个配置文件的key
     */
    @JvmStatic
    fun hasConfigKey(configName: String, jsonKey: String): Boolean {
        // Only keys inside the config's list object count. A missing config or a missing list
        // gives false, and a key at the top level is not found.
        val configObject = ConfigHelper.getConfigObject(AppContextHolder.context, configName)
            ?: return false
        val list = configObject.optJSONObject("list") ?: return false
        return list.has(jsonKey)
    }

    /**
     * 判断当前是否处于 Debug
     */
    @JvmStatic
    fun isDebugEnv(): Boolean {
        // Either the test environment or the dev environment counts as debug; any other
        // environment returns false.
        return ConfigManager.getInstance(AppContextHolder.context).isTestEnv() ||
            ConfigManager.getInstance(AppContextHolder.context).isDevEnv()
    }

    /**
     * 判断当前用户是否登陆
     */
    @JvmStatic
    fun isLoggedIn(): Boolean {
        return BizHelper.getInstance().hasRealToken()
    }

    /**
     * 字段标识
     */
    @JvmStatic
    fun isFlagEnabled(): Boolean {
        return ScreenUtils.isEnabled()
    }

    /**
     * Event Bus
     */
    @JvmStatic
    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }

    /**
     * Toast
     */
    @JvmStatic
    fun showToast(res: Int) {
        // The resource id goes through getString, so the toast shows the plugin-translated text.
        ToastUtils2.showToastSafe(AppContextHolder.context, getString(res))
    }

    @JvmStatic
    fun showToastText(str: String) {
        ToastUtils2.showToastSafe(AppContextHolder.context, str)
    }

    @JvmStatic
    fun showDebugToast(str: Any?) {
        // Outside the test and dev environments nothing is shown; str is inserted by a string
        // template, so a null value prints as null.
        if (isDebugEnv()) {
            showToastText("Debug环境提示:$str")
        }
    }
}
