/*
 * Supplies the values that SymptomCard leaves abstract: a fixed card type, a localized title and
 * two drawables. The base class does all of the binding, the loading state and the click handling.
 */
package com.quavolix.calendar.activity.main.adapter

import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.R
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * 便秘症状卡片
 */
class BianmiSymptomCard(adapter: RecyclerView.Adapter<*>?) :
    SymptomCard(adapter) {
    /**
     * 卡片 ID
     */
    override fun getCardType(): Int {
        // SymptomCard uses this value as the adapter item type and also sends it to
        // updateSummaryPosition on click. Each card shown here returns a different value.
        return 15
    }

    /**
     * 卡片标题
     */
    override fun getTitle(): String {
        return DynamicLangController.getPluginString(R.string.summary_bianmi)
    }

    /**
     * 症状记录备注的图标
     */
    override fun getIconResId(): Int {
     return R.drawable.ill_icon_bianmi_new
    }

    /**
     * Every symptom card shown here returns this same title icon.
     */
    override fun getTitleIconResId(): Int {

     return R.drawable.fx_card_icon_zz

    }
}
