/*
 * Static helpers for building home module lists: copying base settings into module data, adding
 * optional entries, and adding a news module when allowed.
 */
package com.oblatia.yunyu.home.framework

import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.yunyu.home.fw.module.ModuleData
import com.oblatia.yunyu.home.fw.module.Modules
import com.oblatia.yunyu.home.fw.module.news.NewsData
import app.dratevio.bridge.DratevioBridge

object ModuleUtils {
    //<editor-fold desc="ModuleBase操作">
    fun <T : ModuleData> copyFromBase(dest: T, src: ModuleBase?): T {
        // A missing src gives defaults: id 0, order Int.MAX_VALUE so it sorts last, shown,
        // unlocked, and null text fields.
        dest.id = src?.id ?: 0
        dest.name = src?.name
        dest.subTitle = src?.sub_title
        dest.icon = src?.icon
        dest.order = src?.sort ?: Int.MAX_VALUE
        dest.moreText = src?.more_text
        dest.moreUri = src?.more_uri
        dest.moduleKey = src?.module_key
        dest.isShow = src?.is_show ?: true
        dest.isLock = src?.is_lock ?: false
        return dest
    }
    //</editor-fold>
    //<editor-fold desc="Module管理">
    fun addModule(moduleList: MutableList<ModuleData>, item: ModuleData?) {
        // Null items are skipped silently.
        item?.also {
            moduleList.add(it)
        }
    }

    fun addNewsModule(moduleList: MutableList<ModuleData>, hasTitle: Boolean) {
        // Added only when the debug switch disable_home_news is off and the bridge check passes;
        // order Int.MAX_VALUE puts it after every module with a lower order.
        if (DratevioDebugSettings.debugConfig.getBool("disable_home_news", false)) {
            return
        }
        if (!DratevioBridge.instance.isIntelCommunityFeeds2()) {
            return
        }
        val news = Modules.NEWS.newData().apply {
            order = Int.MAX_VALUE
        }
        moduleList.add(news)
    }
    //</editor-fold>
}
