/*
 * Configures a SymptomCard with card type 14, the ill_icon_shimian_new drawable, a title fetched
 * through DynamicLangController, and the shared fx_card_icon_zz title icon.
 */
package com.quavolix.calendar.activity.main.adapter

import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.R
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

class InsomniaSummaryProvider(adapter: RecyclerView.Adapter<*>?) : SymptomCard(adapter) {

    override fun getCardType(): Int {
        return 14
    }

    override fun getIconResId(): Int {
        return R.drawable.ill_icon_shimian_new
    }

    override fun getTitle(): String {
        return DynamicLangController.getPluginString(R.string.summary_shimian)
    }

    /**
     * This is the same title icon that the other symptom providers shown here return.
     */
    override fun getTitleIconResId(): Int {
        return R.drawable.fx_card_icon_zz
    }

}
