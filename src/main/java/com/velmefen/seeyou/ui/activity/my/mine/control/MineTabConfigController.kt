/*
 * Reads the mine page module list from the config center and keeps only modules marked show that
 * the server also reports as enabled. It publishes the module named theme through
 * tabConfigLiveData. Calling initialize runs one refresh and adds a listener, so each config
 * center change starts another background refresh. A refresh posts only when its result differs
 * from the held value, and it posts null when the config is empty or no module survives the
 * filtering.
 */
package com.velmefen.seeyou.ui.activity.my.mine.control

import androidx.lifecycle.MutableLiveData
import app.AppContextHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmefen.seeyou.ui.activity.my.mine.MineApiManager
import com.velmefen.seeyou.ui.activity.my.mine.model.MineTabConfig
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 我的页面 TAB 配置数据管理
 */
object MineTabConfigController {

    /**
     * Created on the first refresh that reaches the server call.
     */
    private val apiManager by lazy { MineApiManager() }
    private var initialized = false

    val tabConfigLiveData = MutableLiveData<MineTabConfig?>()

    private class MineTabConfigListType : TypeToken<List<MineTabConfig>>()

    /**
     * The incoming data is ignored; every notification re-reads the whole config.
     */
    private class ConfigChangeListener : ConfigCenterImpl.DataListener {
        override fun onResult(data: Any?) {
            refreshTabConfig()
        }
    }

    /**
     * 读取并解析 modules 配置
     */
    private fun parseTabConfigs(configContent: String): List<MineTabConfig> {
        // The TypeToken subclass keeps the generic List type at runtime, so Gson builds
        // MineTabConfig elements.
        val type = MineTabConfigListType().type
        val tabConfigs: List<MineTabConfig> =
            Gson().fromJson(configContent, type)
        val showTabConfigs = ArrayList<MineTabConfig>()
        tabConfigs.forEach {
            if (it.show) {
                showTabConfigs.add(it)
            }
        }
        // For example, shown modules a and theme are sent as "a,theme", and only the names the
        // server enables are kept.
        val moduleNames = showTabConfigs.joinToString(",") { it.name }
        val enabledModuleNames = fetchEnabledModuleNames(moduleNames)
        return showTabConfigs.filter { tabConfig -> enabledModuleNames.contains(tabConfig.name) }
    }

    private fun readModulesConfigJson(): String {
        // A missing group or key, or any exception, becomes an empty string, which
        // refreshTabConfig treats as no config.
        return try {
            ConfigCenterImpl.getInstance()?.getGroupJson(
                AppContextHolder.getContext(),
                "quavolix_app_setting",
                "mine_page_module"
            )?.optString("show_modules_config") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    private fun notifyIfChanged(
        lastStyleSettingConfig: MineTabConfig?,
        currentStyleSettingConfig: MineTabConfig?
    ) {
        // Depends on MineTabConfig equality; postValue is used because this runs on an IO thread.
        if (lastStyleSettingConfig != currentStyleSettingConfig) {
            // 配置有变化，通知调用方进行处理
            tabConfigLiveData.postValue(currentStyleSettingConfig)
        }
    }

    private fun fetchEnabledModuleNames(params: String): List<String> {
        val showModuleNames = ArrayList<String>()
        try {
            // 同步请求，需要解析 result 字符串
            val httpResult = apiManager.fetchModule(params)
            if (httpResult != null) {
                val gson = Gson()
                // Expects a body shaped like {"data":{"module":{"theme":{"show":1}}}}.
                val resultStr = httpResult.getResult() as String
                val resultMap = gson.fromJson(resultStr, Map::class.java) as Map<String, Any>
                val data = resultMap["data"]
                if (data is Map<*, *>) {
                    val module = data["module"]
                    if (module is Map<*, *>) {
                        for ((key, value) in module) {
                            val config = value as? Map<*, *>
                            val show = config?.get("show")
                            // Gson reads untyped numbers as Double, so toInt lets 1.0 count as
                            // enabled.
                            if (show is Number && show.toInt() == 1) {
                                showModuleNames.add(key.toString())
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // On failure, the names collected so far are returned, possibly none, and that drops
            // every tab.
            e.printStackTrace()
        }
        return showModuleNames
    }

    private fun refreshTabConfig() {
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionPrinter()) {
            // The held value is the baseline for change detection.
            val oldMineTabConfig = tabConfigLiveData.value
            val configContent = readModulesConfigJson()
            if (configContent.isNullOrEmpty()) {
                notifyIfChanged(lastStyleSettingConfig = oldMineTabConfig, currentStyleSettingConfig = null)
                return@launch
            }
            val tabConfigs = parseTabConfigs(configContent)
            if (tabConfigs.isEmpty()) {
                notifyIfChanged(lastStyleSettingConfig = oldMineTabConfig, currentStyleSettingConfig = null)
                return@launch
            }
            // If theme is absent, nothing is posted and the previous value stays.
            val newMineTabConfig = tabConfigs.find { it.name == "theme" }
            newMineTabConfig?.let {
                notifyIfChanged(lastStyleSettingConfig = oldMineTabConfig, currentStyleSettingConfig = it)
            }
        }
    }

    fun initialize() {
        // Later calls do nothing, so only one listener is ever added here.
        if (initialized) return
        initialized = true

        refreshTabConfig()

        ConfigCenterImpl.getInstance()?.addListener(ConfigChangeListener())
    }

    private class CoroutineExceptionPrinter : CoroutineExceptionHandler,
        AbstractCoroutineContextElement(
            CoroutineExceptionHandler.Key
        ) {
        /**
         * Failures inside a refresh are only printed, and the LiveData keeps its last value.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
        }
    }
}
