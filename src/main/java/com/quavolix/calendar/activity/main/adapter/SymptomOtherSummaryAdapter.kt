/*
 * Supplies the "other symptoms" card to the shared SymptomCard base: its icon, localized title,
 * title icon and card type 9.
 */
package com.quavolix.calendar.activity.main.adapter

import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.R
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * 其他特征
 */
class SymptomOtherSummaryAdapter : SymptomCard {

    constructor(adapter: RecyclerView.Adapter<*>?) : super(adapter)

    override fun getIconResId(): Int {
        return R.drawable.ill_icon_xiongtong_new
    }

    override fun getTitle(): String {
        // The title is looked up through DynamicLangController on every call rather than stored.
        return DynamicLangController.getPluginString(R.string.calendar_SymptomOtherAdapter_string_1)
    }

    override fun getTitleIconResId(): Int {
        return R.drawable.fx_card_icon_zz
    }

    override fun getCardType(): Int {
        return 9
    }

}
