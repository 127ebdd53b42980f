/*
 * Binds an OvulationLoveModel row into the ovulation_analyze_love_delegate layout, choosing
 * between two charts. convert stores the item in model, then isAllValuesEqual checks every primary
 * item of every chart data model. When none has a max different from its min, bindChartViewNo
 * shows SuggestionChartViewNo; otherwise bindChartView shows SuggestionChartView, and each path
 * hides the other chart. Both paths share one chartInitialized flag, so chart data is loaded only
 * by whichever path runs first. Afterwards convert toggles the demo marker, sets the title from
 * infoTag and shows or hides the joined summary.
 */
package com.quavolix.calendar.ovulation_analyze.adapter.delegate

import android.os.Build
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.ovulation_analyze.adapter.OvulationAnalyzeDetailAdapter
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.SuggestionChartView
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.suggestion_no.SuggestionChartViewNo
import com.quavolix.calendar.ovulation_analyze.fragment.OvulationAnalyzeDetailFragment
import com.quavolix.calendar.ovulation_analyze.model.OvulationLoveModel
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.StringUtils

class OvulationLoveDelegate(
    fragment: OvulationAnalyzeDetailFragment,
    adapter: OvulationAnalyzeDetailAdapter
) : OvulationAnalyzeDelegate(fragment, adapter) {
    /**
     * Kept so infoTag can read the title of the item currently bound.
     */
    private var model: OvulationLoveModel? = null
    /**
     * These view fields are reassigned from the holder on each convert and point at the last bound
     * row.
     */
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var demoView: TextView? = null
    private var chartView: SuggestionChartView? = null
    private var chartViewNo: SuggestionChartViewNo? = null

    /**
     * Seven time labels added in init, passed on every bind to whichever chart is shown.
     */
    private var yValues = ArrayList<String>()
    /**
     * Shared by both bind paths and kept for the delegate's lifetime: after the first
     * loadChartData or bindData call, neither runs again, even if a later item switches to the
     * other chart.
     */
    private var chartInitialized = false

    init {
        yValues.add(DynamicLangController.getPluginString(R.string.health_golden_time0))
        yValues.add(DynamicLangController.getPluginString(R.string.health_golden_time4))
        yValues.add(DynamicLangController.getPluginString(R.string.health_golden_time8))
        yValues.add(DynamicLangController.getPluginString(R.string.health_golden_time12))
        yValues.add(DynamicLangController.getPluginString(R.string.health_golden_time16))
        yValues.add(DynamicLangController.getPluginString(R.string.health_golden_time20))
        yValues.add(DynamicLangController.getPluginString(R.string.health_golden_time24))

    }

    private fun joinSummary(summaryList: ArrayList<String>): String {
        var str = ""
        for (text in summaryList) {
            // Leading empty entries vanish: ["", "x"] yields "x", and an empty list yields "".
            if (StringUtils.isEmpty(str)) {
                str = text
            } else {
                str += "\n$text"
            }
        }
        return str
    }

    /**
     * 判断各数据项的最大值与最小值是否都相等：都相等时视为无同房数据
     */
    private fun isAllValuesEqual(item: OvulationLoveModel): Boolean {
        // Starts true, so a null or empty loveChartDataModelList, or models without primaryItems,
        // count as all equal and lead to the no-record chart.
        var isAllValuesEqual = true
        item.loveChartDataModelList?.forEach { loveChartDataModel ->

            loveChartDataModel.primaryItems?.forEach {
                if (it.max != it.min) {
                    isAllValuesEqual = false
                    // A return inside forEach is a non-local return from the whole function, so
                    // scanning stops at the first mismatch; for items (3,3), (2,5) it returns
                    // false on the second.
                    return isAllValuesEqual
                }
            }
        }
        return isAllValuesEqual
    }

    /**
     * 绑定同房数据视图
     */
    private fun bindChartView(holder: BaseViewHolder?, item: OvulationLoveModel) {
        //排卵-同房建议图
        chartViewNo = holder?.getView(R.id.love_delegate_chart_v_no)
        chartView = holder?.getView(R.id.love_delegate_chart_v)
        // Visibility is set on every bind because a recycled row may have shown the other chart
        // before.
        chartView?.setVisibility(View.VISIBLE)
        chartViewNo?.setVisibility(View.GONE)
        chartView?.setyValues(yValues)

        if (!chartInitialized) {
            chartInitialized = true
            chartView?.loadChartData(false, item, item.isDemoData)
        }
        chartView?.setClickListener(object : SuggestionChartView.OnChartClickListener{
            override fun onClick(view: View?) {

            }

            override fun onItemClick(view: View?, dx: Int) {
                // A dx of 0 posts nothing; a positive dx posts position 2 and a negative one posts
                // 3.
                if (dx > 0) {
                    postBiFeedsViewAt(2)
                } else if (dx < 0) {
                    postBiFeedsViewAt(3)
                }
            }
        })

        // Only the chart that is shown is passed to trackExposure.
        chartView?.let { trackExposure(it) }
    }

    /**
     * 绑定无同房记录的视图
     */
    private fun bindChartViewNo(holder: BaseViewHolder?, item: OvulationLoveModel) {
        //排卵-同房建议图
        chartViewNo = holder?.getView(R.id.love_delegate_chart_v_no)
        chartView = holder?.getView(R.id.love_delegate_chart_v)
        chartView?.setVisibility(View.GONE)
        chartViewNo?.setVisibility(View.VISIBLE)

        chartViewNo?.setyValues(yValues)
        if (!chartInitialized) {
            chartInitialized = true
            chartViewNo?.bindData(item, item.isDemoData)
        }

        chartViewNo?.setClickListener(object : SuggestionChartViewNo.ChartClickListener{
            // Plain clicks on the no-record chart are ignored; only long clicks with a nonzero dx
            // post a position.
            override fun onItemClick(view: View?) = Unit

            override fun onItemLongClick(view: View?, dx: Int) {
                if (dx > 0) {
                    postBiFeedsViewAt(2)
                } else if (dx < 0) {
                    postBiFeedsViewAt(3)
                }
            }
        })

        chartViewNo?.let { trackExposure(it) }
    }

    override val infoTag: String get() {
        // Uses the bound item's title unless StringUtils.isEmpty reports it empty; in that case
        // the plugin string is used.
        return if (StringUtils.isEmpty(model?.title)) {
            DynamicLangController.getPluginString(R.string.health_golden_tongfang_jianyi)
        } else {
            model?.title.toString()
        }
    }

    /**
     * Returns the live list, so edits reach the chart at the next bind; setYValues swaps the
     * reference with the same timing.
     */
    fun getYValues(): ArrayList<String> {
        return yValues
    }

    fun setYValues(yValues: ArrayList<String>) {
        this.yValues = yValues
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        if (item !is OvulationLoveModel) {
            return
        }
        // Must be assigned before infoTag is called further down.
        this.model = item

        //排卵-同房标题
        titleView = holder?.getView(R.id.love_delegate_title_tv)
        //排卵-同房建议
        contentView = holder?.getView(R.id.love_delegate_content_tv)
        //排卵-同房建议demo标记
        demoView = holder?.getView(R.id.love_delegate_demo_tv)

        //1. 判断当天是否有发生过同房
        val isAllValuesEqual = isAllValuesEqual(item)
        if (isAllValuesEqual) {
            bindChartViewNo(holder, item)
        } else {
            bindChartView(holder, item)
        }

        //排卵-同房demo标记显示与否
        if (item.isDemoData) {
            demoView?.isClickable = true
            demoView?.setVisibility(View.VISIBLE)
        } else {
            demoView?.isClickable = false
            demoView?.setVisibility(View.GONE)
        }

        //排卵-同房标题
        titleView?.text = infoTag

        //排卵-同房建议
        val summaryList = item.summaryList
        // A null summaryList leaves contentView at the visibility the recycled row already had.
        if (summaryList != null) {
            var summary = joinSummary(summaryList)
            if (summary.trim().isEmpty()) {
                contentView?.setVisibility(View.GONE)
            } else {
                contentView?.setVisibility(View.VISIBLE)

                //调节行距
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // setFallbackLineSpacing exists only from API 28.
                    contentView?.setFallbackLineSpacing(false)
                }
                contentView?.text = summary
            }
        }
    }

    override fun getItemType(): Int {
        // Differs from the 4 that OvulationLeuDelegate returns.
        return 2
    }

    override fun getLayoutId(): Int {
        return R.layout.ovulation_analyze_love_delegate
    }
}
