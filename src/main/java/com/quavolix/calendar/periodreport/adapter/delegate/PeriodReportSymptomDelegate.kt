/*
 * Binds a PeriodReportSymptomModel into the report's symptom section. convert first stores the
 * holder's views in fields and hides every empty-state view. It then sets the title from the
 * summed symptom counts and fills a horizontal symptom list, which drives the half-year chart, and
 * a vertical list of period symptoms. Last, it picks which empty-state view to show from the demo
 * and has-data flags. When only period symptoms are missing, a posted runnable sizes that
 * placeholder once layout has run, using the same fields.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.adapter.PeriodReportSymptomAdapter
import com.quavolix.calendar.periodreport.adapter.ReportSymptomAdapter
import com.quavolix.calendar.periodreport.controller.SymptomListLayoutHelper
import com.quavolix.calendar.periodreport.model.PeriodReportSymptomModel
import com.quavolix.calendar.view.DividerVerticalItemDecoration
import com.quavolix.chartview.view.IntlSymptomHalfYearChartView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2

/**
 * 经期报告-症状
 */
class PeriodReportSymptomDelegate(adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    /**
     * Every convert call overwrites these fields with the views of the holder being bound, so they
     * always point at the most recently bound item.
     */
    private var contentLayout: View? = null
    private var titleView: TextView? = null

    private var periodSymptomRecycler: RecyclerView? = null
    private var periodSymptomEmptyLayout: View? = null
    private var periodSymptomHeightLayout: RelativeLayout? = null
    private var tipView: TextView? = null

    private var symptomRecycler: RecyclerView? = null

    //半年症状
    private var halfYearLayout: View? = null
    private var chartView: IntlSymptomHalfYearChartView? = null
    private var emptyLayout: RelativeLayout? = null
    private var allEmptyLayout: View? = null

    /**
     * The item's type must also be 3 for the adapter to route it to this delegate.
     */
    override fun getItemType(): Int {
        return 3
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_period_report_symptom
    }

    /**
     * The whole binding runs inside a try whose catch is empty. Any exception stops binding at
     * that point and leaves the views partly updated, with no trace.
     */
    override fun convert(helper: BaseViewHolder?, t: MultiItemEntity?) {
        try {
            // Items of any other type bind nothing.
            if (t is PeriodReportSymptomModel) {
                contentLayout = helper?.getView(R.id.symptom_content_ll)
                titleView = helper?.getView(R.id.symptom_title_tv)
                symptomRecycler = helper?.getView(R.id.symptom_rv)
                halfYearLayout = helper?.getView(R.id.symptom_half_year_ll)
                emptyLayout = helper?.getView(R.id.symptom_empty_rl)
                chartView = helper?.getView(R.id.symptom_chart_v)

                periodSymptomHeightLayout = helper?.getView(R.id.period_symptom_zhz_rl)
                tipView = helper?.getView(R.id.period_symptom_tip_tv)
                periodSymptomRecycler = helper?.getView(R.id.period_symptom_rv)
                periodSymptomEmptyLayout = helper?.getView(R.id.period_symptom_empty_rl)
                allEmptyLayout = helper?.getView(R.id.symptom_all_empty_rl)
                val emptyContentTextView = helper?.getView<TextView>(R.id.tv_no_symptom_data)

                // Every empty-state view is reset to GONE before one is chosen, because a reused
                // holder can still carry the visibility set for an earlier item.
                hideEmptyViews()

                //标题次数
                var sumTimes = 0
                t.symptomModelList.forEach {
                    sumTimes += it.allTimes
                }
                titleView?.text = DynamicLangController.getPluginFormattedString(
                    R.string.period_report_symptom_title,
                    sumTimes.toString()
                )

                // Besides the horizontal list itself, the adapter is given the chart and the
                // half-year name text view.
                val reportSymptomAdapter = ReportSymptomAdapter(
                    chartView,
                    helper?.getView(R.id.symptom_half_name_tv),
                    symptomRecycler
                )
                symptomRecycler?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    private val spacing =
                        DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12.toFloat())

                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // If the view's layout params are not RecyclerView.LayoutParams, the
                        // position is null and no offset is added.
                        val itemPosition =
                            (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                        itemPosition?.let {
                            when {
                                // The first item gets 12dp on its left and the last gets 12dp on
                                // its right. In a one-item list only the left offset applies,
                                // because the first branch matches first.
                                it == 0 -> {
                                    outRect.left = spacing
                                }

                                it == state.itemCount - 1 -> {
                                    outRect.right = spacing
                                }
                            }
                        }
                    }
                })
                SymptomListLayoutHelper.instance.setupHorizontalSymptomList(
                    symptomRecycler,
                    reportSymptomAdapter,
                    t.symptomModelList
                )

                val periodReportSymptomAdapter = PeriodReportSymptomAdapter()
                // The vertical list gets dividers in color black_e, with both dimension arguments
                // set to 12dp.
                periodSymptomRecycler?.addItemDecoration(
                    DividerVerticalItemDecoration(
                        R.color.black_e,
                        R.dimen.dp_value_12,
                        R.dimen.dp_value_12
                    )
                )
                SymptomListLayoutHelper.instance.setupVerticalSymptomList(
                    periodSymptomRecycler,
                    periodReportSymptomAdapter,
                    t.periodSymptomList
                )

                // Demo data takes precedence over the has-data flags: the full overlay shows the
                // example-data text at 20sp.
                if (t.isDemoData) {
                    //Demo
                    allEmptyLayout?.visibility = View.VISIBLE
                    emptyContentTextView?.text =
                        DynamicLangController.getPluginString(R.string.analyze_period_example_data)
                    emptyContentTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
                } else {
                    allEmptyLayout?.visibility = View.GONE
                    // When both kinds of data are missing, the full overlay shows a prompt at 16sp
                    // instead of either list.
                    if (!t.isHasReportSymptom && !t.isHasPeriodSymptom) {
                        allEmptyLayout?.visibility = View.VISIBLE
                        emptyContentTextView?.text =
                            DynamicLangController.getPluginString(R.string.period_report_input_more_symptom_data2)
                        emptyContentTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                    } else if (!t.isHasPeriodSymptom) {
                        // Posted so that the height layout has been measured before its height is
                        // copied to the placeholder.
                        periodSymptomEmptyLayout?.post(Runnable {
                            updatePeriodSymptomLayout(reportSymptomAdapter)
                        })
                    } else if (!t.isHasReportSymptom) {
                        // When only report symptoms are missing, just the half-year empty view is
                        // shown.
                        emptyLayout?.visibility = View.VISIBLE
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Makes the period placeholder exactly as tall as the measured height layout, so it takes that
     * layout's space. periodSymptomHeightLayout must be bound, or the !! throws; since this runs
     * later from post, convert's catch does not cover it.
     */
    private fun updatePeriodSymptomLayout(reportSymptomAdapter: ReportSymptomAdapter) {
        periodSymptomEmptyLayout?.visibility = View.VISIBLE
        var layoutParams: ViewGroup.LayoutParams? =
            periodSymptomEmptyLayout?.layoutParams
        layoutParams?.height = periodSymptomHeightLayout?.height!!
        periodSymptomEmptyLayout?.layoutParams = layoutParams
        // Refreshes the horizontal symptom list once the placeholder's size has changed.
        reportSymptomAdapter.notifyDataSetChanged()
    }

    /**
     * Called at the start of every bind, so only the branch chosen afterwards decides which empty
     * view is visible.
     */
    private fun hideEmptyViews() {
        periodSymptomEmptyLayout?.visibility = View.GONE
        allEmptyLayout?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
    }
}
