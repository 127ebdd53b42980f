/*
 * Drives the period health level card in the period analysis list. On its first bind it keeps the
 * PayPeriodHealthModel, sets up the hint text, score view, click handler and exposure tracking,
 * and then asks PeriodReportController for health data covering three cycles. The result comes
 * back through onDataLoaded, which clears the loading flag and either fills the score view and
 * saves entrance data, or falls back to the empty state. The fields healthModel, loading and
 * loadFailed carry state between these steps, and reloadIfFailed lets the owner retry after a
 * failed response.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.periodreport.adapter.PeriodAnalyzeAdapter
import com.quavolix.calendar.periodreport.controller.PeriodAnalysisBiController
import com.quavolix.calendar.periodreport.controller.PeriodReportBiController
import com.quavolix.calendar.periodreport.controller.PeriodReportController
import com.quavolix.calendar.periodreport.controller.PeriodReportEntranceManager
import com.quavolix.calendar.periodreport.model.PayPeriodHealthModel
import com.quavolix.calendar.periodreport.utils.ClickThrottle
import com.quavolix.calendar.periodreport.view.PayAnalyzeScoreView
import com.oblatia.dilutions.Router
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.event.BaseDataNetEvent
import app.report.items.PayPeriodHealthDataModel

/**
 * Title:   经期健康状况级别
 */
class PayHealthChangeDelegate constructor(adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {
    /**
     * Kept as a public property because bindViews casts it to PeriodAnalyzeAdapter to reach the
     * hosting activity.
     */
    var adapter: RecyclerView.Adapter<*>? = adapter

    // 标题旁提示标题
    private var titleTipTV: TextView? = null

    // 经期健康程度评分表
    private var scoreView: PayAnalyzeScoreView? = null

    // 数据实体
    private var healthModel: PayPeriodHealthModel? = null

    // 根节点
    private var rootView: View? = null

    // 是否加载失败
    private var loadFailed: Boolean = false

    //是否正在加载
    private var loading: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.delegate_pay_analyze_main_health_change
    }

    override fun getItemType(): Int {
        return 5
    }

    /**
     * Runs only while healthModel is still null, so later binds of the same delegate (for example
     * after scrolling) neither rebind views nor request again. Any exception here is swallowed,
     * which leaves the card as it was.
     */
    override fun convert(viewHolder: BaseViewHolder, mEntity: MultiItemEntity) {
        try {
            if (mEntity is PayPeriodHealthModel && healthModel == null) {
                healthModel = mEntity as PayPeriodHealthModel?

                // 绑定视图
                bindViews(viewHolder)

                // 请求数据
                requestData()
            }
        } catch (ex: Exception) {
        }

    }

    private fun bindViews(viewHolder: BaseViewHolder) {
        rootView = viewHolder.itemView
        titleTipTV = viewHolder.getView<TextView>(R.id.tv_title_tip)
        // The hint text depends on the cycle manager's mode. When isModeTwo() is true the sybero
        // hint is used; otherwise the period hint is used.
        if (CalendarController2.getInstance().cycleManager.isModeTwo()) {
            titleTipTV?.text = DynamicLangController.getPluginString(R.string.analyze_sybero_health_level_hint)
        } else {
            titleTipTV?.text = DynamicLangController.getPluginString(R.string.analyze_period_health_level_hint)
        }
        scoreView = viewHolder.getView<PayAnalyzeScoreView>(R.id.view_pay_analyze_score)

        bindItemClick(viewHolder)

        // 注册埋点
        PeriodReportBiController.instance.trackActivityExposure(rootView, (adapter as PeriodAnalyzeAdapter).activity, "hwjq_fxyqkk_jqjk", "", 2)
    }

    /**
     * 请求数据
     */
    private fun requestData() {
        // 该实体必须有数据才能请求，否则显示空状态
        if (healthModel == null) {
            showEmptyState()
            return
        }
        // With no current cycle there is nothing to analyse, so the card drops straight to the
        // empty state without making a request.
        if (healthModel!!.currPeriodCycleModel == null) {
            showEmptyState()
            return
        }
        // The loading flag blocks a second request while one is pending; a call that arrives in
        // that window shows the empty state instead.
        if (!loading) {
            loading = true
            // The cycles are passed oldest first: pPrev, then prev, then curr. The two older ones
            // may be null, because only curr is checked above.
            PeriodReportController.instance.requestPeriodHealth(healthModel!!.pPrevPeriodCycleModel, healthModel!!.prevPeriodCycleModel, healthModel!!.currPeriodCycleModel) { e -> onDataLoaded(e) }
        } else {
            showEmptyState()
        }
    }

    /**
     * 数据回调处理
     */
    private fun onDataLoaded(event: BaseDataNetEvent<PayPeriodHealthDataModel>) {
        // The flag is cleared before rendering, so a later reloadIfFailed can start a new request
        // even if showData throws.
        loading = false
        showData(event)
    }

    //region 界面设置
    private fun bindItemClick(viewHolder: BaseViewHolder) {
        viewHolder.itemView?.setOnClickListener { v -> onItemClick(v) }
    }
    //endregion

    //region 内部事件处理
    private fun onItemClick(v: View) {
        // Rapid repeated taps are dropped before navigation or tracking happens.
        if (ClickThrottle.isFrequentClick()) {
            return
        }

        Router.getInstance().navigate(
            "oblatia:///pay/analyze/detail"
        )

        // 保存入口数据
        if (healthModel?.currPeriodCycleModel != null && scoreView?.mCurrentAnalyzeEntranceModel != null) {
            scoreView?.mCurrentAnalyzeEntranceModel?.save()
        }

        PeriodReportBiController.instance.sendEventBi(PeriodReportBiController.getActionClick(), "hwjq_fxyqkk_jqjk", "", 2)
    }
    //endregion

    //region 绑定数据
    private fun showData(event: BaseDataNetEvent<PayPeriodHealthDataModel>) {
        // On success the score view is filled and the entrance style and model are saved. Any
        // exception in that work shows the empty state, but it does not set loadFailed.
        if (event.isSuccess) {
            // 数据正常才显示
            try {
                if (scoreView != null) {
                    (scoreView as PayAnalyzeScoreView).bindHealthData(event.data, true, healthModel?.currPeriodCycleModel?.startCalendar)
                }

                PeriodReportEntranceManager.saveEntranceStyle()

                // 保存入口数据
                if (healthModel?.currPeriodCycleModel != null && scoreView?.mCurrentAnalyzeEntranceModel != null) {
                    scoreView?.mCurrentAnalyzeEntranceModel?.save()
                }
            } catch (e: Exception) {
                showEmptyState()
            }


        } else {
            showEmptyState()
            // Only this branch sets loadFailed, which is what allows reloadIfFailed to request
            // again.
            loadFailed = true
        }
    }
    //endregion

    private fun showEmptyState() {
        // Stops the shimmer, shows the no-content layout, hides the other content layout and shows
        // "--" as the value.
        scoreView?.apply {
            shimmerLV?.stopLoading()
            delegateNoRightContentLL?.visibility = View.VISIBLE
            delegateNoRightContentFsLL?.visibility = View.GONE
            this.valueTV?.text = "--"
        }
        // Sends exposure tracking for the empty state, with 2 in mode two and 1 otherwise. This
        // casts mAdapter, not the adapter property.
        PeriodAnalysisBiController.instance.trackExposure(rootView, (mAdapter as PeriodAnalyzeAdapter).activity,
                "经期健康度", if (CalendarController2.getInstance().cycleManager.isModeTwo()) 2 else 1, 1)
    }

    /**
     * 失败重新加载
     */
    fun reloadIfFailed() {
        // Calls made before any failed response do nothing.
        if (loadFailed) {
            requestData()
        }
    }
}
