/*
 * Provides the subclass values that SymptomCard needs: the card type, a localized title and the
 * record and title drawables. Binding and click handling are inherited.
 */
package com.quavolix.calendar.activity.main.adapter

import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.R
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * 腰酸症状卡片
 */
class YaosuanSymptomCard(adapter: RecyclerView.Adapter<*>?) : SymptomCard(adapter) {

    /**
     * 卡片 ID
     */
    override fun getCardType(): Int {
        // SymptomCard returns this as the item type and sends it on click. No other card shown
        // here returns the same value.
        return 8
    }

    /**
     * 卡片标题
     */
    override fun getTitle(): String {
        return DynamicLangController.getPluginString(R.string.summary_yaosuan)
    }

    /**
     * 症状记录备注的图标
     */
    override fun getIconResId(): Int {
        // SymptomCard shows this drawable beside the record message.
        return R.drawable.ill_icon_yaotong_new
    }

    override fun getTitleIconResId(): Int {
        // This title icon is shared with the other symptom cards shown here.
        return R.drawable.fx_card_icon_zz
    }
}
