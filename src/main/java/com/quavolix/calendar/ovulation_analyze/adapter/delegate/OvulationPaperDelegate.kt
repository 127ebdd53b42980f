/*
 * Binds a paper-test card model to its row in the multi-type list. It builds the chart's vertical
 * axis from a range computed for the item and hands those axis lists and the model to the chart.
 * It also joins the item's summary lines into the content text, shows or hides the sample label
 * and sets the title. View references and axis lists are delegate fields, so each convert call
 * overwrites what the previous one stored. Chart selections pass through the isLoadingMore guard
 * before postBiFeedsViewAt is called with 2 or 3.
 */
package com.quavolix.calendar.ovulation_analyze.adapter.delegate

import android.os.Build
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.ovulation_analyze.adapter.OvulationAnalyzeDetailAdapter
import com.quavolix.calendar.ovulation_analyze.chartview.ovulate.OvulateChartView
import com.quavolix.calendar.ovulation_analyze.chartview.suggestion.OvulationSuggestionHelper
import com.quavolix.calendar.ovulation_analyze.fragment.OvulationAnalyzeDetailFragment
import com.quavolix.calendar.ovulation_analyze.model.OvulationPaperModel
import com.quavolix.calendar.util.HealthChartUtil
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.StringUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 试纸页代理类
 */
class OvulationPaperDelegate(fragment: OvulationAnalyzeDetailFragment, adapter: OvulationAnalyzeDetailAdapter) :
    OvulationAnalyzeDelegate(fragment, adapter) {
    /**
     * Set while a selection callback's coroutine is pending. Further selections are ignored until
     * it clears after the 10 ms delay.
     */
    private var isLoadingMore = false
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var demoView: TextView? = null
    private var chartView: OvulateChartView? = null
    private var paperModel: OvulationPaperModel? = null
    /**
     * Once true, later convert calls skip bindModel, so only the first model bound through this
     * delegate instance reaches the chart that way.
     */
    private var chartInitialized = false

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        item?.let {
            if (item is OvulationPaperModel) {
                // Y轴（时间轴）
                yValues.clear()
                // 纵坐标对应的时间轴
                timeValues.clear()
                // 金牌时间坐标
                val range = OvulationSuggestionHelper.calculatePaperRange(item)

                // Axis values step by 2 from range.first up to range.second inclusive. A range of
                // (6, 12) gives 6, 8, 10, 12, and (6, 11) stops at 10. A first value greater than
                // the second adds nothing.
                for (i in range.first .. range.second step 2) {
                    yValues.add(HealthChartUtil.getGoldenTimeText(i))
                    timeValues.add(i)
                }

                this.paperModel = item
                this.titleView = holder?.getView<TextView?>(R.id.paper_delegate_title_tv)
                contentView = holder?.getView<TextView?>(R.id.paper_delegate_content_tv)
                demoView = holder?.getView<TextView?>(R.id.paper_delegate_demo_tv)
                chartView = holder?.getView<OvulateChartView?>(R.id.ovulate_delegate_chart_v)
                // 设置y轴值
                chartView?.setyValues(this.yValues)
                chartView?.setyTimes(this.timeValues)

                if (!chartInitialized) {
                    chartInitialized = true
                    chartView?.bindModel(item, item.isDemoData)
                }

                chartView?.setClickListener(object : OvulateChartView.ClickListener {
                    override fun onClick(v: View?) {
                    }

                    // The sign of dx chooses the argument: positive posts 2 and negative posts 3.
                    // Zero posts nothing but still clears the flag.
                    override fun onItemSelected(v: View?, dx: Int) {
                        if (isLoadingMore) {
                            return
                        }
                        isLoadingMore = true
                        // The work runs on GlobalScope, so it is not tied to the fragment's
                        // lifecycle, and the flag is reset from inside that coroutine.
                        GlobalScope.launch {
                            delay(10L)
                            if (dx > 0) {
                                postBiFeedsViewAt(2)
                            } else if (dx < 0) {
                                postBiFeedsViewAt(3)
                            }
                            isLoadingMore = false
                        }

                    }

                })

                // A null summaryList leaves the content view's visibility as an earlier bind set
                // it. A list whose joined text is blank hides the view.
                item.summaryList?.let {
                    val summary = joinSummaryLines(it)
                    if (summary.trim().isEmpty()) {
                        contentView?.visibility = View.GONE
                    } else {
                        contentView?.visibility = View.VISIBLE
                        // setFallbackLineSpacing exists only from API 28, hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            contentView?.setFallbackLineSpacing(false)
                        }
                        contentView?.setText(summary)
                    }
                }

                // The sample label is shown and made clickable only for demo data; otherwise it is
                // hidden and not clickable.
                if (item.isDemoData) {
                    // 样本数据
                    demoView?.setClickable(true)
                    demoView?.setVisibility(View.VISIBLE)
                } else {
                    demoView?.setClickable(false)
                    demoView?.setVisibility(View.GONE)
                }

                titleView?.setText(infoTag)

                chartView?.let { trackExposure(it) } // 监听图表曝光
            }
        }
    }

    /**
     * Entries are joined with newline separators. While StringUtils.isEmpty reports the
     * accumulated text empty, an entry replaces it instead of being appended, so an empty first
     * entry leaves no blank first line.
     */
    private fun joinSummaryLines(summaryList: ArrayList<String>): String {
        var text = ""
        summaryList.forEach { description ->
            if (StringUtils.isEmpty(text)) {
                text = description
            } else {
                text += "\n" + description
            }
        }
        return text
    }

    override fun getItemType(): Int = 3

    override fun getLayoutId() = R.layout.ovulation_analyze_paper_delegate

    /**
     * Returns the bound model's title when it is non-empty, otherwise a localized default from
     * DynamicLangController. Before any convert call paperModel is null, so the default is
     * returned.
     */
    override val infoTag: String get() {
        return if (StringUtils.isEmpty(paperModel?.title)) {
            DynamicLangController.getPluginString(R.string.health_golden_pairuan_shizhi)
        } else {
            paperModel?.title.toString()
        }
    }

    /**
     * These lists are reused across binds: convert clears and refills them before passing them to
     * the chart. timeValues holds the numeric value behind the label at the same index.
     */
    var yValues: ArrayList<String> = ArrayList()
    var timeValues: ArrayList<Int> = ArrayList()

}
