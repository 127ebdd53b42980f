/*
 * Declares what tab content can ask of its host: the mother/baby switch manager plus binding hooks
 * that do nothing by default.
 */
package com.oblatia.yunyu.home.fw.tab

import android.view.View

import com.oblatia.yunyu.home.fw.tab.mbs.YunyuMotherBabySwitchManager

/**
 * Content与TabHost交互
 */
interface TabSwitchHost {
    fun getMotherBabySwitchManager(): YunyuMotherBabySwitchManager

    // 默认实现：不处理
    fun bindContent(content: TabContent) {
    }

    // 默认实现：不处理
    fun attachContent(content: TabContent, view: View) {
    }
}
