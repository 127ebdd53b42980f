/*
 * Simple symptom list that shows only the icon and the name for each row, with no selection state
 * and no count. Rows come from the skin framework's inflater, and all data handling and click
 * routing are left to BaseSymptomAdapter. A tap therefore reaches the base's empty onItemClick.
 */
package com.quavolix.calendar.periodreport.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.model.ReportSymptomModel
import com.oblatia.framework.skin.ViewFactory

class PeriodReportSymptomAdapter :
    BaseSymptomAdapter<PeriodReportSymptomAdapter.PeriodReportSymptomViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PeriodReportSymptomViewHolder {
        val layoutInflater = ViewFactory.from(parent.context).layoutInflater
        val view = layoutInflater.inflate(R.layout.layout_period_cycle_period_symptom, parent, false)
        return PeriodReportSymptomViewHolder(view)
    }

    override fun bindItem(
        viewHold: PeriodReportSymptomViewHolder,
        position: Int,
        reportSymptomModel: ReportSymptomModel
    ) {
        bindIcon(viewHold.symptomIcon, reportSymptomModel)
        bindName(viewHold.symptomName, reportSymptomModel)
    }


    /**
     * Both views are looked up once, when the holder is created; a missing id leaves a null in a
     * non-null field, which fails on first use.
     */
    class PeriodReportSymptomViewHolder(view: View) : BaseSymptomViewHold(view) {

        var symptomIcon: ImageView = getView(R.id.symptom_icon_iv)
        var symptomName: TextView = getView(R.id.symptom_name_tv)
    }

}
