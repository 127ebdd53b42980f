/*
 * Shows one page per BigDataSummaryModel, each with a main text, a same-age text, a pie chart and
 * its percentage indicators. The list is fixed at construction, and nothing here changes it. Each
 * row's chart container is stretched to a width computed from the two width arguments, so rows
 * line up in a horizontally paging list. Views come from the skin framework's inflater rather than
 * from the plain context inflater.
 */
package com.quavolix.calendar.periodreport.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.model.BigDataSummaryModel
import com.quavolix.calendar.summary.view.SummaryPieChartIndicatorLayout
import com.quavolix.chartview.view.PieChartView
import com.oblatia.framework.skin.ViewFactory

class BigDataPieChartAdapter(
    private val context: Context,
    private val bigDataList: List<BigDataSummaryModel>,
    private val screenWidth: Int,
    private val spaceWidth: Int
) : RecyclerView.Adapter<BigDataPieChartAdapter.BigDataHolder>() {
    /**
     * The inflater is taken once from ViewFactory and reused for every row created by
     * onCreateViewHolder.
     */
    private val layoutInflater: LayoutInflater

    init {
        layoutInflater = ViewFactory.from(context).layoutInflater
    }

    /**
     * Each field is nullable, so a layout without a given id leaves it null, and the ?. calls in
     * onBindViewHolder then skip that part.
     */
    class BigDataHolder(view: View) : RecyclerView.ViewHolder(view) {
        var pieChartLayout: ConstraintLayout? =
            view.findViewById(R.id.cl_period_cycle_pie_chart_layout)
        var chartTextView: TextView? = view.findViewById(R.id.tv_chart)
        var sameAgeTextView: TextView? = view.findViewById(R.id.tv_same_age)
        var sameAgeChart: PieChartView? = view.findViewById(R.id.sm_same_age_chart)
        var indicatorLayout: SummaryPieChartIndicatorLayout? =
            view.findViewById(R.id.ll_pie_chart_indicator)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BigDataHolder {
        val v =
            layoutInflater.inflate(
                R.layout.layout_period_report_period_cycle_big_data_item,
                parent,
                false
            )
        return BigDataHolder(v)
    }

    override fun onBindViewHolder(holder: BigDataHolder, position: Int) {
        val bigDataSummaryModel = bigDataList[position]
        // Width is screenWidth minus spaceWidth, for example 1080 - 96 = 984 px. The params are
        // assigned back because changing the width alone does not trigger a new layout pass.
        val layoutParams = holder.pieChartLayout?.layoutParams
        layoutParams?.width = screenWidth - spaceWidth
        holder.pieChartLayout?.layoutParams = layoutParams

        holder.chartTextView?.text = bigDataSummaryModel.bigDataMainTxt
        holder.sameAgeTextView?.text = bigDataSummaryModel.bigDataContent

        holder.sameAgeChart?.setDatas(bigDataSummaryModel.sameAgeChartModels)
        // The second argument is passed as a fixed true for every row.
        holder.indicatorLayout?.setIndicators( bigDataSummaryModel.percentageLabels, true)
    }

    override fun getItemCount(): Int {
        return bigDataList.size
    }
}
