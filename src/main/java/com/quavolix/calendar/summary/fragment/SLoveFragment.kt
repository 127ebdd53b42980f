/*
 * Shows a love summary card from the summary model's JSON. initView builds a knowledge helper and
 * loads it with the summary type and JSON. It then parses the same JSON into a LoveSummaryModel in
 * the background. When the parse returns a model, the fragment stores it and fills the time,
 * title, count, icon and period views. Each onResume then asks SummaryGaViewConfig to set up the
 * diff view and the half chart.
 */
package com.quavolix.calendar.summary.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.UiThread
import com.alibaba.fastjson.JSON
import com.quavolix.calendar.R
import com.quavolix.calendar.summary.controller.SummaryHealthKnowledgeHelper
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.controller.SummaryGaViewConfig
import com.quavolix.calendar.summary.model.LoveSummaryModel
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback

/**
 * 爱爱总结卡片
 */
class SLoveFragment : BaseSummaryFragment() {

    /**
     * Stays null until the background parse returns a model, so binders that use it leave their
     * views unset or set null text before then.
     */
    private var loveModel: LoveSummaryModel? = null
    private var knowledgeHelper: SummaryHealthKnowledgeHelper? = null

    private fun getCountOrZero(
        counts: Map<Int, Int>?,
        level: Int,
    ): Int {
        // A missing map or key gives 0, e.g. counts {1=3} at level 4 gives 0.
        return counts?.get(level) ?: 0
    }

    private fun bindPeriodViews(view: View?) {
        val counts = loveModel?.periData
        view?.findViewById<TextView>(R.id.fsl_tv_currentperiod_1_time)?.text =
            loveModel?.let {
                SummaryTextFormatter.lazyInstance.value.buildTodayDateText(it.periodStart)
            }
        view?.findViewById<TextView>(R.id.fsl_tv_currentperiod_sub_1)?.text =
            loveModel?.let {
                // The text counts every value in periData, e.g. {1=2, 4=1, 16=5} gives 8, while
                // the period view below reads only keys 1, 2, 4 and 8.
                SummaryTextFormatter.lazyInstance.value.buildCurrentPeriodCountText(it.periData.values.sum())
            }
        view?.findViewById<com.quavolix.calendar.summary.view.SummaryPeriodLoveView>(R.id.view_periodlove)
            ?.setCounts(
                getCountOrZero(counts, 1),
                getCountOrZero(counts, 2),
                getCountOrZero(counts, 4),
                getCountOrZero(counts, 8),
                3
            )
    }

    private fun bindTitle(view: View?) {
        view?.findViewById<TextView>(R.id.fsl_tv_title_2)?.text =
            loveModel?.let {
                SummaryTextFormatter.lazyInstance.value.buildLoveExplainText(it.data, false)
            }
    }

    private fun bindCircleCount(view: View?) {
        view?.findViewById<TextView>(R.id.fsl_tv_circle_2)?.text =
            loveModel?.let {
                SummaryTextFormatter.lazyInstance.value.buildCountText(it.indexCount)
            }
    }

    private fun bindImage(view: View?) {
        // If no model is loaded yet, the image keeps whatever the layout shows.
        loveModel?.let { model ->
            val iconRes =
                SummaryTextFormatter.lazyInstance.value.getLoveIconRes(model.data)
            view?.findViewById<ImageView>(R.id.iv_vs)?.setImageResource(
                iconRes
            )
        }
    }

    private fun initHealthKnowledge(view: View?) {
        knowledgeHelper = SummaryHealthKnowledgeHelper(this, view, 6).apply {
            setHorizontalPadding(0, 0)
        }
        // Both `!!` calls throw if summaryModel is null, so it must be set before initView runs.
        knowledgeHelper?.load(summaryModel!!.type, summaryModel!!.objectJson)
        loadLoveSummary(view)
        bindEmptyPlaceholder(view)
    }

    /** Parses the summary JSON off the main thread, then binds the views with the result. */
    private fun loadLoveSummary(view: View?) {
        runAsyncWithCallback({
            JSON.parseObject(summaryModel!!.objectJson, LoveSummaryModel::class.java)
        }) {
            // Only a LoveSummaryModel result is stored and bound, so a null or other result leaves
            // loveModel and the views as they were.
            if (it is LoveSummaryModel) {
                loveModel = it
                bindSummaryViews(view)
            }
        }
    }

    private fun bindEmptyPlaceholder(view: View?) {
    }

    override fun getKnowledgeHelper(): com.quavolix.calendar.summary.controller.SummaryHealthKnowledgeHelper? {
        return knowledgeHelper
    }

    override fun getLayout(): Int {
        return R.layout.fragment_summary_love
    }

    override fun initView(view: View?) {
        super.initView(view)
        initHealthKnowledge(view)

    }


    private fun registerRecordListeners(view: View?) {
        summaryModel?.let { model ->
            SummaryGaViewConfig.instance.configLoveDiffView(view, this, model.type)
            SummaryGaViewConfig.instance.configLoveHalfChart(view, this, model.type)
        }
    }

    @UiThread
    private fun bindSummaryViews(view: View?) {
        // Unlike the other binders, this view gets an empty string rather than null when there is
        // no summary model.
        view?.findViewById<TextView>(R.id.fsl_tv_top_time)?.text =
            summaryModel?.let {
                SummaryTextFormatter.lazyInstance.value.formatRelativeTime(it.recordTime)
            } ?: ""
        bindTitle(view)
        bindCircleCount(view)
        bindImage(view)
        bindPeriodViews(view)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume against rootView, so the config calls repeat each time the
        // fragment comes back.
        registerRecordListeners(rootView)
    }
}
