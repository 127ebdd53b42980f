/*
 * Fills the peer-age pie chart section of a summary screen through one shared instance.
 * loadPeerChart branches on the data. With entries, it resets the loading view and either builds
 * the chart or hides it, depending on whether a birthday is stored. Without entries, it hides the
 * chart views and puts the loading view into one of three empty states. The network state and the
 * birthday from CalendarController2's config provider pick the state and decide what the button
 * does when clicked: it reruns the caller's initPeerChart callback, asks the report controller to
 * reload, or opens the birthday picker.
 */
package com.quavolix.calendar.summary.controller

import android.app.Activity
import android.view.View
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.summary.build.PieChartBuilder
import com.quavolix.calendar.summary.fragment.BaseSummaryFragment
import com.quavolix.chartview.model.PieChartModel
import com.quavolix.chartview.view.PieChartView
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.sdk.core.NetworkUtils
import com.oblatia.sdk.core.StringUtils
import kotlin.jvm.JvmOverloads

/**
 * 同龄人饼图控制器
 *
 * 负责同龄人饼图的加载和UI显示管理
 *
 * 包含方法：
 * 1. loadPeerChart() - 加载同龄人饼图数据并更新UI
 */
class PeerChartController {

    companion object {
        @JvmStatic
        val instance: PeerChartController = PeerChartController()
    }

    /**
     * 加载同龄人饼图
     *
     * 数据不为空时显示饼图；为空时隐藏饼图相关视图，并通过 loadingView 显示空状态
     *
     * @param activity 当前 Activity（用于生日输入按钮的点击处理）
     * @param modelList 同龄人饼图数据列表
     * @param view 饼图的根视图
     * @param loadingView loadingView 对象（用于显示空状态）
     * @param initPeerChart 初始化饼图的回调（用于点击重试按钮）
     * @param fragment 当前的 BaseSummaryFragment 对象
     * @param summaryType 报告类型
     */
    @Suppress("unused")
    @JvmOverloads
    fun loadPeerChart(
        activity: Activity?,
        modelList: List<PieChartModel>?,
        view: View?,
        loadingView: LoadingView?,
        initPeerChart: (View?) -> Unit,
        fragment: BaseSummaryFragment,
        summaryType: Int
    ) {
        // 检查同龄人数据是否为空
        if (modelList.isNullOrEmpty()) {
            // Hiding the three chart views first leaves only the loading view's empty state
            // visible.
            hideSameAgeViews(view)
            bindLoadingState(
                activity,
                fragment,
                loadingView,
                initPeerChart,
                view,
                summaryType
            )
        } else {
            // Even with data, the chart stays hidden when no birthday is stored;
            // updateSameAgeChart makes that check.
            loadingView?.setStatus(0)
            updateSameAgeChart(view, modelList)
        }
    }

    private fun hideSameAgeViews(root: View?){
        root?.findViewById<View>(R.id.ll_pie_chart_indicator)?.visibility = View.GONE
        root?.findViewById<View>(R.id.tv_same_age)?.visibility = View.GONE
        root?.findViewById<View>(R.id.sm_same_age_chart)?.visibility = View.GONE
    }

    private fun showSameAgeViews(root: View?){
        root?.findViewById<View>(R.id.ll_pie_chart_indicator)?.visibility = View.VISIBLE
        root?.findViewById<View>(R.id.tv_same_age)?.visibility = View.VISIBLE
        root?.findViewById<View>(R.id.sm_same_age_chart)?.visibility = View.VISIBLE
    }

    private fun updateSameAgeChart(root: View?, list: List<PieChartModel>) {
        // When there is data but no birthday, the views are hidden and the loading view keeps the
        // status set before this call.
        if (StringUtils.isEmpty(CalendarController2.getInstance().configProvider.userBirthdayTime)) {
            hideSameAgeViewsWithoutBirthday(root)
        } else {
            showSameAgeViews(root)
            // A new builder draws into sm_same_age_chart on each load; with a null root, a null
            // view is passed to build.
            val pieBuilder = PieChartBuilder()
            val view = root?.findViewById<PieChartView>(R.id.sm_same_age_chart)
            pieBuilder.build(list, view)
        }
    }

    /**
     * 绑定 LoadingView 状态
     *
     * 当没有同龄人数据时，根据不同情况显示不同的提示：
     * - 没有网络：显示无网络提示，点击按钮重试
     * - 用户未设置生日：提示输入生日，点击按钮输入生日
     * - 已设置生日：显示"暂无同龄人数据"
     */
    private fun bindLoadingState(
        activity: Activity?,
        fragment: BaseSummaryFragment,
        loadingView: LoadingView?,
        initPeerChartCallback: (View?) -> Unit,
        peerChartRootView: View?,
        summaryType: Int
    ) {
        // 情况1：没有网络
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            loadingView?.setStatus(30300001, DynamicLangController.getPluginString(R.string.loading_nohasnet))
            // setOnClickListener replaces any earlier listener, so binding repeatedly does not
            // stack handlers.
            loadingView?.noNetButton?.setOnClickListener {
                onRetryClick(initPeerChartCallback, peerChartRootView, it)
            }
            return
        }

        // 情况2：用户未设置生日
        val userBirthdayTime = CalendarController2.getInstance().configProvider.userBirthdayTime
        if (userBirthdayTime.isNullOrEmpty()) {
            loadingView?.setStatus(
                50500001,
                DynamicLangController.getPluginString(R.string.period_report_input_age_for_large_data)
            )
            SkinManager2.getInstance()
                .setSkinImageResource(loadingView?.getImageView(), R.drawable.all_empty_page_no_record)
            // The same button is relabeled and rewired to ask for a birthday instead of retrying.
            loadingView?.getNoNetButton()?.text = DynamicLangController.getPluginString(R.string.period_report_input_age)
            loadingView?.getNoNetButton()?.setOnClickListener {
                onAgeInputClick(activity, summaryType, it)
            }
            // The view is reported for exposure only when the button exists; past this null check,
            // loadingView is known to be non-null.
            if (loadingView?.getNoNetButton() != null) {
                SummaryGaController.instance.exposeView(loadingView.getNoNetButton(), fragment, summaryType)
            }
            return
        }

        // 情况3：已设置生日但暂无同龄人数据
        loadingView?.setStatus(20200001, "暂无同龄人数据")
    }

    /**
     * 隐藏同龄人图表（不显示生日输入UI）
     */
    private fun hideSameAgeViewsWithoutBirthday(root: View?){
        // Hides the same three views as hideSameAgeViews.
        root?.findViewById<View>(R.id.ll_pie_chart_indicator)?.visibility = View.GONE
        root?.findViewById<View>(R.id.tv_same_age)?.visibility = View.GONE
        root?.findViewById<View>(R.id.sm_same_age_chart)?.visibility = View.GONE
    }

    /**
     * 年龄输入按钮点击事件处理
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onAgeInputClick(activity: Activity?, summaryType: Int, view: View?) {
        // The clicked view is not used; the picker gets the activity and summaryType.
        SummaryPeriodDaysManager3.getInstance().showBirthdayPicker(activity, summaryType)
    }

    /**
     * 重试按钮点击事件处理
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onRetryClick(initPeerChartCallback: (View?) -> Unit, peerChartRootView: View?, view: View?) {
        // Checks again at click time. With a connection and a birthday, it reruns the callback on
        // the saved root view; with a connection but no birthday, the report reloads instead; with
        // no connection, only a toast appears and the empty state stays.
        if (NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            val userBirthdayTime = CalendarController2.getInstance().configProvider.userBirthdayTime
            if(StringUtils.isNotEmpty(userBirthdayTime)){
                initPeerChartCallback(peerChartRootView)
            } else {
                PeriodCycleReportController.getInstance().reloadBigDataReport()
            }
        } else {
            ToastUtils2.showToastResSafe(AppContextHolder.getContext(), R.string.not_network)
        }
    }
}
