/*
 * Shows a report preview that is loaded in the background and can be exported as a PDF and shared.
 * onCreate binds the views, then loadReport fetches a ReportExportModel on an IO coroutine and
 * hands it to showReport on the main thread, which fills the summary fields and one row per cycle,
 * or shows an empty state. The send button exports at once when the model says the user is
 * subscribed; otherwise it starts a purchase whose SubscribeResultCallback reloads the report and
 * sets pendingExport. That flag, together with resumed (kept by onPause and onResume), decides
 * whether the export runs right away or waits for the next onResume. initLogic is the single
 * reload entry, called from onCreate, from dispatcher operations and from both callbacks.
 */
package com.quavolix.calendar.reportexport

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quavolix.calendar.R
import com.quavolix.calendar.controller.BiStatisticsController
import com.quavolix.calendar.controller.CalendarStatistics
import com.quavolix.calendar.reportexport.model.ReportExportModel
import com.quavolix.calendar.reportexport.views.CyclePbView
import com.quavolix.calendar.util.PeriodRecordHelper
import com.quavolix.crsdk.intl.manager.ReWardedManager
import com.quavolix.intl.view.SubscribeBottomView
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.statusbar.GrayTitleBarAndStatusBarManager
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.framework.ui.widgets.dialog.DialogManager
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.premium.PremiumCallback
import com.oblatia.premium.PremiumController
import com.oblatia.premium.ResultCallback
import com.oblatia.premium.SubscribeExsParams
import com.oblatia.premium.SubscribePayParams

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ActivityProtocol("/pdf_report/export")
class ReportExportActivity : TorneViaActivity(), ExtendOperationListener {
    /**
     * The view tree that exportReport renders into the PDF, so only what is laid out inside it
     * ends up in the exported file.
     */
    private var contentLayout: ConstraintLayout? = null

    /**
     * 数据时段
     */
    private var dataTimeValue: TextView? = null

    /**
     * 报告时间
     */
    private var reportTimeValue: TextView? = null

    /**
     * 报告表述
     */
    private var reportContentView: TextView? = null

    /**
     * 平均经期长度 天
     */
    private var cycleDayView: TextView? = null

    /**
     * 平均经期长度 范围
     */
    private var cycleDayDiffView: TextView? = null

    /**
     * 平均经期天数 天
     */
    private var periodDayView: TextView? = null

    /**
     * 平均经期天数 范围
     */
    private var periodDayDiffView: TextView? = null

    /**
     * 经期列表容器
     */
    private var periodCycleContainer: LinearLayout? = null

    /**
     * 导出与发送按钮
     */
    private var sendButton: LinearLayout? = null
    /**
     * Lock badge on the send button, shown while the loaded model is not a subscription and hidden
     * by updateSendLockIcon or right after a successful purchase.
     */
    private var sendLockIcon: ImageView? = null

    /**
     * 单个周期内容
     */
    private var onePeriodContentView: TextView? = null

    /**
     * 订阅内容
     */
    private var premiumBottomView: SubscribeBottomView? = null

    /**
     * DEMO数据
     */
    private var demoDataView: TextView? = null

    /**
     * 数据空状态
     */
    private var loadingView: LoadingView? = null

    /**
     * Last model given to showReport; it stays null until the first load arrives, and until then
     * the send button click does nothing because it only acts inside reportModel?.let.
     */
    private var reportModel: ReportExportModel? = null
    /**
     * 待导出
     */
    private var pendingExport = false
    /**
     * 是否唤起
     */
    private var resumed = false

    /**
     * 发起导出
     */
    private fun exportReport() {
        // Cleared first so that a later onResume does not start the same export again.
        pendingExport = false
        DialogManager.showMessageDialogWithListener(activity, getString(R.string.report_export_export_loading), null)
        // PDF writing and the consume call run on the IO dispatcher, and every UI change goes back
        // to Main through withContext.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // If writing the PDF throws, the consume call and the share are skipped and the
                // catch block shows the failure toast instead.
                ReportExportController.instanceLazy.value.exportViewAsPdf(applicationContext, contentLayout)
                // Runs only after the PDF was written; ReportExportCallback reloads the report
                // once the result arrives, whatever that result is.
                PremiumController.handleConsumeTempPremium("quavolix1.5-1", "report_to_doctor", ReportExportCallback(this@ReportExportActivity))
                //隐藏loading
                withContext(Dispatchers.Main) {
                    DialogManager.dismissDialog(activity)
                    val map = HashMap<String, Any?>()
                    map["export_type"] = ""
                    CalendarStatistics.trackEventAction1WithParams("export_report_success", map)
                    //分享PDF
                    ReportExportController.instanceLazy.value.shareFile(applicationContext, ReportExportController.instanceLazy.value.getExportFilePath(applicationContext))
                }
            } catch (ex: Exception) {
                // Catches failures from the export, the consume call and the share alike, since
                // the share runs inside the same try.
                ex.printStackTrace()
                //隐藏loading
                withContext(Dispatchers.Main) {
                    DialogManager.dismissDialog(activity)
                    ToastUtils2.showToastSafe(applicationContext, getString(R.string.report_export_export_fail))
                }
            }
        }
    }

    /**
     * Set in onCreate and used as the host for the loading dialog and the end-date picker.
     */
    private var activity: Activity? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_report_export
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ReWardedManager.dismissReWarderDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place when the base onCreate runs.
        mNoSetStatusColor = true
        super.onCreate(savedInstanceState)
        // Registered for the activity's lifetime and removed in onDestroy, so
        // excuteExtendOperation can reload the report only while this screen exists.
        ExtendOperationDispatcher.getInstance().addListener(this)
        activity = this
        setStatusbarGrayWithTitleBar()
        initTitle()
        // initUI must come before initLogic and setListener, because both read the view fields;
        // without it every safe call would silently do nothing.
        initUI()
        initLogic()
        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        ExtendOperationDispatcher.getInstance().removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        // While this is false, a successful purchase only marks the export as pending instead of
        // starting it.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Picks up an export left pending by SubscribeResultCallback while the screen was not in
        // the foreground.
        if (pendingExport) {
            //订阅完成，发起导出并发送
            exportReport()
        }
    }

    private fun initLogic() {
        //请求数据中状态
        loadReport()
    }

    private fun initTitle() {
        titleBarCommon.setTitle(getString(R.string.report_export_preview))
    }

    private fun initUI() {
        // Each cast throws if the id is missing from the layout or has another view type, which
        // would end onCreate.
        contentLayout = findViewById<View>(R.id.ctl_layout) as ConstraintLayout
        dataTimeValue = findViewById<View>(R.id.tv_data_time_value) as TextView
        reportTimeValue = findViewById<View>(R.id.tv_report_time_value) as TextView
        reportContentView = findViewById<View>(R.id.tv_report_content) as TextView
        cycleDayView = findViewById<View>(R.id.tv_cycle_day) as TextView
        cycleDayDiffView = findViewById<View>(R.id.tv_cycle_day_diff) as TextView
        periodDayView = findViewById<View>(R.id.tv_period_day) as TextView
        periodDayDiffView = findViewById<View>(R.id.tv_period_day_diff) as TextView
        periodCycleContainer = findViewById<View>(R.id.ll_period_cycle) as LinearLayout
        sendButton = findViewById<View>(R.id.to_send_btn) as LinearLayout
        sendLockIcon = findViewById<View>(R.id.send_lock_iv) as ImageView
        onePeriodContentView = findViewById<View>(R.id.tv_one_period_content) as TextView
        premiumBottomView = findViewById<View>(R.id.report_export_premium_sbv) as SubscribeBottomView
        demoDataView = findViewById<View>(R.id.tv_demo_data) as TextView
        loadingView = findViewById<View>(R.id.lv_loading_view) as LoadingView
    }

    /**
     * 刷新订阅状态
     */
    private fun updateSendLockIcon() {
        try {
            // Does nothing before a model is loaded, so the badge keeps its layout state.
            reportModel?.let {
                if (it.isSubscription) {
                    //已订阅
                    sendLockIcon?.visibility = View.GONE
                } else {
                    //未订阅
                    sendLockIcon?.visibility = View.VISIBLE
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 展示报告
     */
    private fun showReport(reportExportModel: ReportExportModel?) {
        // A null model leaves the screen as it was, for example still in its loading status.
        if (reportExportModel == null) {
            return
        }
        try {
            // Stored before the branch, so the click handler sees the subscription state even when
            // the empty state is shown.
            reportModel = reportExportModel
            var unitDay = getString(R.string.calendar_ChartViewY_string_1)
            if (reportExportModel.isHasPeriodData) {
                sendButton?.visibility = View.VISIBLE
                updateSendLockIcon()
                CalendarStatistics.trackEventAction1("export_and_send_report")
                loadingView?.hide()
                //数据时段
                dataTimeValue?.text = reportExportModel.date_time_scope
                //报告时间
                reportTimeValue?.text = reportExportModel.export_time
                //平均经期长度 天
                val calendarStatisticsChartModel = reportExportModel.ave_cycle_day
                // A zero average is shown as the placeholder with no space before the unit; for
                // example 28 becomes "28 " plus the unit, while 0 becomes "- -" plus the unit.
                cycleDayView?.text = if (calendarStatisticsChartModel == 0) ("- -${unitDay}") else ("${calendarStatisticsChartModel.toString()} ${unitDay}")
                //平均经期长度 范围
                val minCycleDay = reportExportModel.ave_cycle_min_day
                val maxCycleDay = reportExportModel.ave_cycle_max_day
                // The placeholder is used only when both ends are zero; for example min 0 and max
                // 30 still prints "0 unit-30 unit" after the label.
                cycleDayDiffView?.text = if (minCycleDay == 0 && maxCycleDay == 0) (getString(R.string.report_export_cycle_day_scope) + "- -${unitDay}")
                else (getString(R.string.report_export_cycle_day_scope) + "${minCycleDay} ${unitDay}-${maxCycleDay} ${unitDay}")

                //平均经期天数 天
                val calendarStatisticsPeriodChartModel = reportExportModel.ave_period_day
                periodDayView?.text = if (calendarStatisticsPeriodChartModel == 0) ("- -${unitDay}") else ("${calendarStatisticsPeriodChartModel.toString()} ${unitDay}")
                //平均经期天数 范围
                val minPeriodDay = reportExportModel.ave_period_min_day
                val maxPeriodDay = reportExportModel.ave_period_max_day
                periodDayDiffView?.text = if (minPeriodDay == 0 && maxPeriodDay == 0) (getString(R.string.report_export_period_day_scope) + "- -${unitDay}")
                else (getString(R.string.report_export_period_day_scope) + "${minPeriodDay} ${unitDay}-${maxPeriodDay} ${unitDay}")
                //单次经期内容
                onePeriodContentView?.visibility = if (reportExportModel.isHasOnePeriodData) View.VISIBLE else View.GONE
                //周期列表
                periodCycleContainer?.removeAllViews()
                // The container was emptied just before this loop, so reloads do not duplicate
                // rows; the row at index 0 gets the current-cycle prefix, and rows follow the
                // model's list order.
                reportExportModel.reportExportCycleModels.forEachIndexed { index, item ->
                    //add item
                    val itemViewLayout = ViewFactory.from(applicationContext).layoutInflater.inflate(R.layout.activity_report_export_item, null)
                    val cycleTimeView = itemViewLayout.findViewById<TextView>(R.id.tv_cycle_time)
                    //时间
                    cycleTimeView.text = if (index == 0) (getString(R.string.report_export_item_current_cycle) + item.date_time_scope) else item.date_time_scope
                    // Each bar gets its own period and cycle days plus the report-wide
                    // cycle_max_day, so every row is drawn against the same maximum.
                    val pbCycleView = itemViewLayout.findViewById<CyclePbView>(R.id.pb_cycle_view)
                    //绘制进度条
                    pbCycleView.setData(item.period_day, item.cycle_day, reportExportModel.cycle_max_day)
                    val cycleTimeDiffView = itemViewLayout.findViewById<TextView>(R.id.tv_cycle_time_diff)
                    //时长 天
                    cycleTimeDiffView.text = (getString(R.string.summary_period_duration) + "：" + item.period_day + " ${unitDay}"
                            + "/" + getString(R.string.summary_period_cycle) + "：" + item.cycle_day + " ${unitDay}")
                    // Rows fill the container width and wrap their content height.
                    periodCycleContainer?.addView(itemViewLayout, LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT))
                }


            } else {
                // With no period data the send button is hidden, so no export can start from the
                // empty state.
                sendButton?.visibility = View.GONE
                loadingView?.setStatus(80400011, getString(R.string.empty_period_tip))
                SkinManager2.getInstance().setImageDrawable(loadingView?.getImageView(), com.quavolix.calendar.R.drawable.all_empty_page_no_data)
                //按钮
                loadingView?.getButton()?.setText(getString(R.string.report_export_edit_period))
                SkinManager2.getInstance().setBackground(loadingView?.getButton(), com.quavolix.calendar.R.drawable.btn_red_stroke_selector)
                SkinManager2.getInstance().setTextColor(loadingView?.getButton(), com.quavolix.calendar.R.color.btn_red_stroke_color_selector)
                //展示空状态
                BiStatisticsController.getInstance().recordBi(applicationContext, 1, 17, 1)
            }
        } catch (ex: Exception) {
            // A failure part way through leaves the views only partly filled, and nothing is shown
            // to the user.
            ex.printStackTrace()
        }
    }


    /**
     * 请求报告数据
     */
    private fun loadReport() {
        // This try covers only setting the loading status and starting the coroutine; errors
        // thrown inside the coroutine or its callback are not caught here.
        try {
            loadingView?.setStatus(111101, getString(R.string.report_export_loading))
            GlobalScope.launch(Dispatchers.IO) {
                ReportExportController.instanceLazy.value.fetchGeneralStatus {
                    //处理数据回调
                    val reportExportModel = it as ReportExportModel
                    // The fetch callback is not assumed to run on the main thread, so view updates
                    // are moved to Main before showReport.
                    GlobalScope.launch(Dispatchers.Main) {
                        showReport(reportExportModel)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun setListener() {
        //空状态-编辑经期
        loadingView?.getButton()?.setOnClickListener() {
            // The picker callback records its event when the picker reports back, while the event
            // after this call is recorded on the click itself.
            PeriodRecordHelper.getInstance().showEndDatePicker(activity) { obj: Any? ->
                BiStatisticsController.getInstance().recordBi(applicationContext, 1, 17, 3)
            }
            BiStatisticsController.getInstance().recordBi(applicationContext, 1, 17, 2)
        }
        sendButton?.setOnClickListener() {
            try {
                CalendarStatistics.trackEventOnly("export_and_send_report")
                reportModel?.let {
                    // Subscribed users export straight away; everyone else goes through the
                    // purchase flow, and SubscribeResultCallback then continues the export.
                    if (it.isSubscription) {
                        //直接执行导出
                        exportReport()
                    } else {
                        //订阅后再执行导出
                        val subscribePayParams = SubscribePayParams()
                        // Uses the same package code and display key that are passed to
                        // handlePremiumItemClick here and to handleConsumeTempPremium in
                        // exportReport.
                        subscribePayParams.package_code = "quavolix1.5-1"
                        subscribePayParams.display_key = "report_to_doctor"
                        subscribePayParams.from_source_id = "14"
                        PremiumController.handlePremiumItemClick("quavolix1.5-1", "report_to_doctor", subscribePayParams, SubscribeExsParams(), SubscribeResultCallback(this))
                    }
                }
            } catch (ex: Exception) {
            }
        }
        //订阅
        premiumBottomView?.setBIListener() {
            CalendarStatistics.trackEventOnly("to_subscribe")
        }
    }

    /**
     * Only these two keys trigger a full reload; every other operation key is ignored.
     */
    override fun excuteExtendOperation(operationKey: Int, data: Any?) {
        // 收到对应操作时重新请求
        if (operationKey == -40801 || operationKey == -1243) {
            initLogic()
        }
    }

    @SuppressLint("ResourcesGetColorUseError")
    override fun setStatusbarGrayWithTitleBar() {
        // Colours the title bar and status bar with a fixed colour resource instead of the default
        // status colour.
        GrayTitleBarAndStatusBarManager.applyTitleBarColor(this, titleBarCommon, resources.getColor(R.color.black_f))
    }

    /**
     * 临时权益处理完成后重新加载报告
     */
    private class ReportExportCallback(private val activity: ReportExportActivity) : ResultCallback {
        /**
         * Reloads on success and on failure alike, so the lock badge and the data match the latest
         * premium state.
         */
        override fun onResult(isSuccess: Boolean) {
            activity.initLogic()
        }
    }

    /**
     * 订阅结果
     * isSuccess 是否成功
     */
    private class SubscribeResultCallback(
        private val activity: ReportExportActivity
    ) : PremiumCallback() {
        override fun onResult(isSuccess: Boolean) {
            // A failed purchase does nothing, so the lock badge stays and no export is queued.
            if (isSuccess) {
                activity.initLogic()
                // Hidden at once rather than waiting for the reload to return a subscribed model.
                activity.sendLockIcon?.visibility = View.GONE
                //待导出
                activity.pendingExport = true
                // When the purchase result arrives while the screen is paused, the pending flag is
                // kept and onResume starts the export later.
                if (!activity.resumed) {
                    return
                }
                //有页面正确的被唤起时，立即执行导出
                activity.exportReport()
            }
        }
    }
}
