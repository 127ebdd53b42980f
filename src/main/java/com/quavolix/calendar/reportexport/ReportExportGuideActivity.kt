/*
 * Shows the guide screen that comes before exporting a PDF report: a status bar spacer, a back
 * button, a preview image and a generate button. onCreate runs the setup in a fixed order: status
 * bar, title, view lookup, sizing, then listeners. The sizing and listener steps use views that
 * initUI assigns, so they must run after it. Tapping generate logs an event, opens the export
 * route and flags the first export click.
 */
package com.quavolix.calendar.reportexport

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.CalendarStatistics
import com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.Router
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DisplayUtils

/**
 * 导出报告引导页
 */
@ActivityProtocol("/pdf_report/guide")
internal class ReportExportGuideActivity : TorneViaActivity() {
    // 状态栏
    private var statusBarView: View? = null

    // 返回键
    private var backButton: ImageView? = null

    // 预览图
    private var reportImage: ImageView? = null

    // 生成报告
    private var generateReportButton: TextView? = null

    /**
     * 返回
     */
    private fun onBackClick(view: View?) {
        finish()
    }

    /**
     * 生成报告
     */
    private fun onGenerateClick(view: View?) {
        // The event is logged before navigation starts, and the first-click flag is set only after
        // the export route has been opened.
        CalendarStatistics.trackEventOnly("create_report")
        Router.getInstance().open("oblatia:///pdf_report/export")
        val router = ProtocolInterpreter.getDefault().create(MineForCalendarRouteStub::class.java)
        router.setFirstClickReportExport()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report_export_guide
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intStatusBar()
        initTitle()
        // If initUI ran after initLogic or setListener, the safe calls would find null views and
        // silently skip the sizing and the click handler.
        initUI()
        initLogic()
        setListener()
    }

    /**
     * 初始化标题
     */
    private fun initTitle() {
        titleBarCommon?.setCustomTitleBar(-1)
        backButton = findViewById<View>(R.id.iv_report_left) as? ImageView
        backButton?.setOnClickListener(View.OnClickListener { view -> onBackClick(view) })
    }

    /**
     * 初始化UI
     */
    private fun initUI() {
        // Unlike the safe cast used for the back button, these casts throw if the layout lacks the
        // view or it has another type.
        reportImage = findViewById<View>(R.id.iv_report_img) as ImageView
        generateReportButton = findViewById<View>(R.id.tv_generate_report) as TextView
    }

    /**
     * 初始化逻辑
     */
    private fun initLogic() {
        val df = DisplayUtils.getDisplayWidth(applicationContext).toFloat()
        val params: ViewGroup.LayoutParams? = reportImage?.layoutParams
        // The preview height is 0.61 of the display width; a 1080 px width gives 658 px, since the
        // product 658.8 is truncated.
        params?.height = (df * 0.61f).toInt()
        reportImage?.layoutParams = params

        CalendarStatistics.trackEventAction1("create_report")
    }


    /**
     * 初始化状态栏
     */
    private fun intStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this)
        statusBarView = findViewById(R.id.activity_report_status_bar)
        statusBarView?.visibility = View.VISIBLE
        val statusBarHeight = DisplayUtils.getStatusBarHeight(this)
        // The spacer takes the system status bar height so content starts below the transparent
        // bar.
        try {
            val lp = statusBarView?.layoutParams
            lp?.height = statusBarHeight
        } catch (e: Exception) {
            e.printStackTrace()
        }

        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
    }

    /**
     * 初始化监听
     */
    private fun setListener() {
        generateReportButton?.setOnClickListener(View.OnClickListener { view -> onGenerateClick(view) })
    }
}
