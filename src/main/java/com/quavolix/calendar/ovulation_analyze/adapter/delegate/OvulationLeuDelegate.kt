/*
 * Binds an OvulationLeuModel row of the ovulation analysis list into the
 * ovulation_analyze_leu_delegate layout. convert looks up the title, summary, demo marker and
 * LeucorrheaChartView from the holder. It pushes the yValues labels to the chart on every call,
 * but feeds the item to bindData only on the first call, guarded by chartInitialized. It then
 * wires the chart's scroll-idle callback to postDefaultBiFeedsView and shows the demo marker only
 * for demo data. Finally it shows the summary lines joined with newlines, or hides them when the
 * text is blank.
 */
package com.quavolix.calendar.ovulation_analyze.adapter.delegate

import android.os.Build
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.ovulation_analyze.adapter.OvulationAnalyzeDetailAdapter
import com.quavolix.calendar.ovulation_analyze.chartview.leucorrhea.LeucorrheaChartView
import com.quavolix.calendar.ovulation_analyze.chartview.leucorrhea.LeucorrheaRecyclerView
import com.quavolix.calendar.ovulation_analyze.fragment.OvulationAnalyzeDetailFragment
import com.quavolix.calendar.ovulation_analyze.model.OvulationLeuModel
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.StringUtils

/**
 * 白带图表
 *
 */
class OvulationLeuDelegate(
    fragment: OvulationAnalyzeDetailFragment,
    adapter: OvulationAnalyzeDetailAdapter
) : OvulationAnalyzeDelegate(fragment, adapter) {

    /**
     * These view fields are overwritten from the holder on every convert call, so they point at
     * the most recently bound row.
     */
    private var titleView: TextView? = null
    private var contentBgView: View? = null
    private var contentView: TextView? = null
    private var demoView: TextView? = null
    private var chartView: LeucorrheaChartView? = null

    /**
     * Chart labels, filled once in init in the order type_1, type_2, type_4, type_5, type_3; the
     * chart receives them in that same order.
     */
    private var yValues = ArrayList<String>()
    /**
     * This flag belongs to the delegate, not the holder: once set, later convert calls, for this
     * or any other item, skip bindData and only refresh the labels, listener, marker and text.
     */
    private var chartInitialized = false

    init {
        yValues.add(DynamicLangController.getPluginString(R.string.baidai_type_1))
        yValues.add(DynamicLangController.getPluginString(R.string.baidai_type_2))
        yValues.add(DynamicLangController.getPluginString(R.string.baidai_type_4))
        yValues.add(DynamicLangController.getPluginString(R.string.baidai_type_5))
        yValues.add(DynamicLangController.getPluginString(R.string.baidai_type_3))
    }

    override val infoTag: String get() {
        return DynamicLangController.getPluginString(R.string.health_golden_baidai)
    }

    private fun joinSummary(summaryList: ArrayList<String>): String {
        var str = ""
        for (text in summaryList) {
            // Empty entries at the start are dropped: ["", "b", "c"] gives "b\nc", because str is
            // still empty when "b" arrives; an empty list gives "".
            if (StringUtils.isEmpty(str)) {
                str = text
            } else {
                str += "\n$text"
            }
        }
        return str
    }

    /**
     * Returns the live list rather than a copy, so changes made through it reach the chart at the
     * next convert.
     */
    fun getYValues(): ArrayList<String> {
        return yValues
    }

    /**
     * Replaces the list reference; the chart only sees the new list when convert next calls
     * setyValues.
     */
    fun setYValues(yValues: ArrayList<String>) {
        this.yValues = yValues
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // Items of any other model type leave the row untouched.
        if (item !is OvulationLeuModel) {
            return
        }
        //排卵-白带标题
        titleView = holder?.getView<TextView>(R.id.leu_delegate_title_tv)
        //排卵-白带建议背景
        contentBgView = holder?.getView(R.id.leu_delegate_content_tv_bg)
        //排卵-白带建议
        contentView = holder?.getView<TextView>(R.id.leu_delegate_content_tv)
        //排卵-白带demo标记
        demoView = holder?.getView<TextView>(R.id.love_leu_demo_tv)
        //排卵-白带图表
        chartView = holder?.getView<LeucorrheaChartView>(R.id.leu_delegate_chart_v)
        chartView?.setyValues(yValues)
        if (!chartInitialized) {
            chartInitialized = true
            chartView?.bindData(
                false,
                item,
                item.isDemoData
            )
        }
        chartView?.setClickListener(object : LeucorrheaRecyclerView.ClickListener {
            override fun onClick(view: View?) {

            }

            // Only the scroll-idle callback reports anything; onClick does nothing.
            override fun onScrollIdle(view: View?) {
                postDefaultBiFeedsView()
            }
        })

        //排卵-白带demo标记
        if (item.isDemoData) {
            demoView?.setClickable(true)
            demoView?.setVisibility(View.VISIBLE)
        } else {
            demoView?.setClickable(false)
            demoView?.setVisibility(View.GONE)
        }

        //排卵-白带标题
        titleView?.setText(infoTag)

        //排卵-白带建议
        val summaryList = item.summaryList
        // A null summaryList leaves both summary views at whatever visibility the recycled row
        // last had.
        if (summaryList != null) {
            var summary = joinSummary(summaryList)
            if (summary.trim().isEmpty()) {
                contentBgView?.setVisibility(View.GONE)
                contentView?.setVisibility(View.GONE)
            } else {
                contentBgView?.setVisibility(View.VISIBLE)
                contentView?.setVisibility(View.VISIBLE)

                //调节行距
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // setFallbackLineSpacing exists only from API 28, hence the version check.
                    contentView?.setFallbackLineSpacing(false)
                }
                contentView?.text = summary
            }
        }

        chartView?.let { trackExposure(it) }
    }

    override fun getItemType(): Int {
        return 4
    }

    override fun getLayoutId(): Int {
        return R.layout.ovulation_analyze_leu_delegate
    }
}
