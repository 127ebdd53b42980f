/*
 * Gives the weight card a click handler that opens the weight record page from the host's
 * activity. The module binds no data of its own to the card.
 */
package com.oblatia.yunyu.home.dratevio.module.weight

import android.view.View
import com.oblatia.pregnancy.home.R
import com.oblatia.tools.dratevioWeight.PregnancyWeightAnalysisRecordActivity
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.dratevio.module.WeightData
import com.oblatia.yunyu.home.dratevio.module.DratevioModuleItem
import com.oblatia.yunyu.home.dratevio.DratevioHost

/**
 * 孕期体重入口模块，点击进入体重记录页
 */
class WeightModuleItem(context: DratevioHost, type: Int) :
    DratevioModuleItem<WeightData>(context, type) {

    override fun getItemSpan() = R.layout.layout_home_weight_intl

    override fun onViewCreated(view: ModuleView) {
        // A layout without home_weight_card gets no click handler, and no error is raised.
        view.findViewById<View>(R.id.home_weight_card)?.setOnClickListener {
            PregnancyWeightAnalysisRecordActivity.enter(context.activity3)
        }
    }

    override fun onFullyExposed() = Unit

    override fun isEventBusEnabled() = false
}
