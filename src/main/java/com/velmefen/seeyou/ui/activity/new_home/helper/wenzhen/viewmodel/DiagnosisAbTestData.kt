/*
 * Declares the A/B test contract behind the diagnosis card on the home screen. Implementations
 * supply isInAb, isCardStyleAb and getData. The shared transforData reads the experiment alias for
 * a key and turns its parameters into a DiagnosisHomeCardModel.
 */
package com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel

import app.AppContextHolder
import com.oblatia.app.common.abtest.ABTestManager2

interface DiagnosisAbTestData {

    fun isCardStyleAb(): Boolean

    fun isInAb(): Boolean

    fun getData(): DiagnosisHomeCardModel?

    fun transforData(abTestKey: String?): DiagnosisHomeCardModel? {
        // A null key skips the experiment lookup entirely, so getData returns null.
        if (abTestKey == null) {
            return null
        }
        // Stays null unless the alias exists and its experiment status is 2. A null result means
        // "no card", as opposed to an empty card.
        var bean: DiagnosisHomeCardModel? = null
        try {
            val aliasBean = ABTestManager2.getAlias(AppContextHolder.getContext(), abTestKey)
            if (aliasBean != null && aliasBean.getABTestExpStatus() == 2) {
                // The card is created once status is 2, even if diagnoes_enable is false; in that
                // case an empty card comes back with no icon, name or list.
                bean = DiagnosisHomeCardModel()
                if (aliasBean.getBoolean("diagnoes_enable", false)) {
                    val icon = aliasBean.getString("diagnoes_icon")
                    val name = aliasBean.getString("diagnoes_name")
                    val more_text = aliasBean.getString("diagnoes_more")
                    val more_uri = aliasBean.getString("diagnoes_uri")
                    val function_1_name = aliasBean.getString("function_1_name")
                    val function_1_more_icon = aliasBean.getString("function_1_icon")
                    val function_1_uri = aliasBean.getString("function_1_uri")
                    val function_1_more_text = aliasBean.getString("function_1_more")
                    val function_2_name = aliasBean.getString("function_2_name")
                    val function_2_more_icon = aliasBean.getString("function_2_icon")
                    val function_2_uri = aliasBean.getString("function_2_uri")
                    val function_2_more_text = aliasBean.getString("function_2_more")
                    bean.icon = icon
                    bean.name = name
                    bean.more_uri = more_uri
                    bean.more_text = more_text
                    val list = ArrayList<DiagnosisItemModel>()
                    // Each function slot becomes an item only when its name is non-blank, so the
                    // list holds 0, 1 or 2 items; e.g. a blank function_1_name and function_2_name
                    // "A" gives a one-item list.
                    if (function_1_name != null && function_1_name.isNotBlank()) {
                        val itemModel = DiagnosisItemModel()
                        itemModel.name = function_1_name
                        // Missing icon, text or uri values become "" so items never carry nulls in
                        // these fields.
                        itemModel.icon = function_1_more_icon ?: ""
                        itemModel.more_text = function_1_more_text ?: ""
                        itemModel.uri = function_1_uri ?: ""
                        list.add(itemModel)
                    }
                    if (function_2_name != null && function_2_name.isNotBlank()) {
                        val itemModel = DiagnosisItemModel()
                        itemModel.name = function_2_name
                        itemModel.icon = function_2_more_icon ?: ""
                        itemModel.more_text = function_2_more_text ?: ""
                        itemModel.uri = function_2_uri ?: ""
                        list.add(itemModel)
                    }
                    bean.list = list
                }
            }
        } catch (ex: Exception) {
            // The exception is logged and whatever bean was built so far is returned, which may be
            // a card with only some fields filled.
            ex.printStackTrace()
        }
        return bean
    }
}
