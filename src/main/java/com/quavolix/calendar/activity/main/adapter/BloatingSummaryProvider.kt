/*
 * Configures a SymptomCard with card type 10, the ill_icon_xfzz drawable, a title fetched through
 * DynamicLangController, and the fx_card_icon_zz title icon shared by the symptom providers shown
 * here.
 */
package com.quavolix.calendar.activity.main.adapter

import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.R
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

class BloatingSummaryProvider(adapter: RecyclerView.Adapter<*>?) : SymptomCard(adapter) {

    /**
     * The symptom providers shown here each return a different type, from 10 to 14.
     */
    override fun getCardType(): Int {
        return 10
    }


    override fun getIconResId(): Int {
        return R.drawable.ill_icon_xfzz
    }

    override fun getTitle(): String {
        return DynamicLangController.getPluginString(R.string.summary_xiaofuzhuizhang)
    }

    override fun getTitleIconResId(): Int {
        return R.drawable.fx_card_icon_zz
    }

}
