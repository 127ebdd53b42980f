/*
 * Binds the cycle pattern chart card, item type 10002, once per created holder through the checked
 * flag. convert finds the chart and no-period views, wires the cycle card and record button
 * clicks, and sets the localized title. It then starts loadCycleData and registers exposure
 * tracking on the cycle card. loadCycleData builds period cycles in a TaskGroupHelper task, and
 * onFinish binds either the real cycles or a default set to the chart, toggling the no-period
 * placeholder. The views and margin cached by convert are shared with that callback and with
 * refresh, which reloads the data without rebinding.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController
import com.velmefen.seeyou.ui.activity.new_home.builder.HhPeriodCycleChartBuilder
import com.velmefen.seeyou.ui.activity.new_home.controller.HomeHeadChartController
import com.velmefen.seeyou.ui.activity.new_home.model.HhPeriodCycleModel
import com.quavolix.calendar.util.PeriodRecordHelper
import com.quavolix.chartview.meet.MeetHhPeriodCycleChartView
import com.quavolix.chartview.util.ChartUtils
import com.oblatia.dilutions.Router
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.quavolix.utils.TextNormalizer
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import analytics.exposure.ExposureListener
import app.AppContextHolder

/**
 * 图表item - 周期图表
 */
class MenstrualChartDelegate(
    var activity: Activity?,
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
) : HomeBaseDelegate(adapter) {

    override fun getItemType(): Int {
        return 10002
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_home_news_main_head_vs_menstrual_chart
    }

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        checked = true
    }


    /**
     * Registers the view with AnalyticsAgent for exposure under this event name at an exposure
     * ratio of 1. Any failure is printed and ignored.
     */
    private fun trackExposure(v: View?) {
        try {
            AnalyticsAgent.trackClick(
                v,
                ExposureEntityBuilder.newBuilder()
                    .setActivity(activity)
                    .setEventName("HomeChartMenstrualDelegate")
                    .setExposureRatio(1F)
                    .setExposureListener(ChartExposureListener())
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class ChartExposureListener : ExposureListener {
        /**
         * Reports the cycle length module as shown each time exposure completes, whatever the
         * value of exposed.
         */
        override fun onExposureCompelete(exposed: Boolean, eventName: String, quavolixBiEntity: BiEntity) {
            PeriodHomeStatisticsController.getInstance().showModule(PeriodHomeStatisticsController.HomeModule.TYPE_CYCLE_LENGTH)
        }

        override fun onInterpectExposure(eventName: String, quavolixBiEntity: BiEntity): Boolean {
            return false
        }
    }

    private val chartBuilder = HhPeriodCycleChartBuilder()
    private var chartView: MeetHhPeriodCycleChartView? = null
    private var noPeriodView: View? = null

    private var margin = 0

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        if (!checked) {
            return
        }
        checked = false

        // Recomputed on every bind from the app context's display density, then passed to
        // bindCycleChart as the chart margin.
        margin = ChartUtils.dpToPx(AppContextHolder.getContext().resources.displayMetrics.density, 8f)
        chartView = holder?.getView(R.id.hh_menstrual_view)
        noPeriodView = holder?.getView(R.id.ll_no_period)
        holder?.getView<LinearLayout>(R.id.ll_cycle_length)?.setOnClickListener(this::onCycleLengthClick)
        holder?.getView<TextView>(R.id.hh_menstrual_tv)?.text =
            TextNormalizer.normalizeText(DynamicLangController.getString(R.string.home_item_cycle_pattern))
        holder?.getView<View>(R.id.tv_record)?.setOnClickListener(this::onRecordClick)
        // The views and margin must be assigned before this call, because onFinish reads them when
        // the task finishes.
        loadCycleData()

        trackExposure(holder?.getView(R.id.ll_cycle_length))
    }

    /**
     * 周期规律卡片
     */
    private fun onCycleLengthClick(v: View?) {
        // Marks the cycle length module as current, then routes to the analysis screen with
        // scrollToCycleStage set to true in the parameters.
        PeriodHomeStatisticsController.getInstance().setCurrentModule(PeriodHomeStatisticsController.HomeModule.TYPE_CYCLE_LENGTH)
        val map = HashMap<String, Any>()
        map["scrollToCycleStage"] = true
        Router.getInstance().navigate("oblatia:///analysis/intelMain2", map)
    }

    /**
     * 记录经期 and record period
     */
    private fun onRecordClick(v: View?) {
        PeriodHomeStatisticsController.getInstance().reportClick(PeriodHomeStatisticsController.HomeModule.TYPE_CYCLE_LENGTH)
        // Uses the watcher's top activity, not the delegate's activity field, to host the record
        // dialog.
        val activity = WatcherManager2.getInstance().activityWatcher.topActivity
        PeriodRecordHelper.getInstance().showRecordDialog(activity)
    }

    /**
     * 加载周期数据 + load period data
     */
    private fun loadCycleData() {
        TaskGroupHelper.addTask(AppContextHolder.getContext(), object : TaskGroupHelper.TaskCallback {
            override fun onExcute(): Any {
                return HomeHeadChartController.getInstance().buildPeriodCycles()
            }

            override fun onFinish(`object`: Any) {
                // A non-empty list binds the real cycles and hides the placeholder. An empty list
                // or any non-list result falls back to default cycles with the placeholder shown.
                if (`object` is MutableList<*> && `object`.size > 0) {
                    noPeriodView?.visibility = View.GONE
                    // The element type is unchecked, so this relies on buildPeriodCycles returning
                    // HhPeriodCycleModel items.
                    chartBuilder.bindCycleChart(`object` as MutableList<HhPeriodCycleModel>, chartView, margin)
                } else {
                    chartBuilder.bindCycleChart(HomeHeadChartController.getInstance().buildDefaultPeriodCycles(), chartView, margin)
                    noPeriodView?.visibility = View.VISIBLE
                }
            }
        })
    }

    fun refresh() {
        // Reuses the views from the last convert. Before any convert they are still null, and
        // bindCycleChart receives a null chartView.
        loadCycleData()
    }
}
