/*
 * Shows two charts and a daily tips section, driven by two presenters that share one
 * NorteVelChartController. onCreate computes the title bar and chart-area sizes, sets up a
 * transparent status bar, binds views and listeners, builds the controller and presenters, and
 * loads data. loadData gives the controller a callback whose Boolean result either reveals the
 * chart and tips layouts and initializes both presenters, or shows the no-data layout. Scrolling
 * recolors the header past a threshold. Each time scrolling stops, the charts' on-screen vertical
 * bands are re-registered as no-swipe ranges.
 */
package com.quavolix.calendar.activity.nortevel

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.nortevel.controller.NorteVelChartController
import com.quavolix.calendar.activity.nortevel.model.NorteVelEfficacyModel
import com.quavolix.calendar.view.ObservableScrollView
import com.quavolix.chartview.meet.NorteVelChartView
import com.quavolix.chartview.meet.NorteVelEfficayChartView
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.biz.BizHelper
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DeviceUtils2
import nortevel.NorteVelCardPresenter
import nortevel.NorteVelEfficacyPresenter

@ActivityProtocol("/record/pregnancy_rates")
class NorteVelActivity : TorneViaActivity() {

    companion object {
        /**
         * Offset before the bottom of the header background, in the same pixel units as scrollY
         * and the header height, at which updateHeaderStyle switches to the white header. With a
         * 600px header, a scrollY of 480 or more selects it.
         */
        private const val FOOT_READING_HEIGHT = 120
    }

    // UI组件
    private var headerBg: ImageView? = null // 头部背景
    private var titleBarLayout: FrameLayout? = null // 头部TitleBar
    private var backIcon: ImageView? = null // 头部返回图标
    private var titleView: TextView? = null // 头部title文案
    private var loadingView: LoadingView? = null // loading加载页
    private var scrollView: ObservableScrollView? = null // 最外层的滚动视图
    private var statusBarView: View? = null // 状态栏
    private var todayTipsLayout: RelativeLayout? = null // 今日爱心空间
    private var norteVelLayout: RelativeLayout? = null // 同房易孕、爱爱时机
    private var noDataLayout: RelativeLayout ?= null // 没有数据的时候显示页面
    private var chartView: NorteVelChartView? = null // 同房易孕
    private var efficacyHelper: NorteVelEfficacyPresenter ?= null // 同房易孕、爱爱时机的业务管理

    private var tipsHelper: NorteVelCardPresenter ?= null // 今日爱心空间的业务管理

    private var controller: NorteVelChartController? = null // 获取柱状图数据的业务管理
    private var efficacyChartView: NorteVelEfficayChartView? = null // 爱爱环形图
    private var titleBarHeight: Int = 0 // TitleBar高度
    private var contentHeight: Int = 0 // 图表高度

    override fun getLayoutId(): Int {
        return R.layout.activity_love_rate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: init sets titleBarHeight and contentHeight before updateNoSwipeRanges can
        // read them. initPresenters must come before initData because loadData does nothing while
        // controller is still null.
        init()
        // 初始化状态栏、TitleBar、UI视图、UI监听、业务管理对象、加载数据
        intStatusBar(); initTitle(); initView(); initListener(); initPresenters(); initData()
    }

    private fun updateEfficacy(efficacyModel: NorteVelEfficacyModel) {
        efficacyHelper?.showEfficacy(efficacyModel)
    }

    private fun init() {
        // 设置默认值
        titleBarHeight = DeviceUtils2.dpToPx(this.applicationContext, 64.0f)
        // Display width minus the title bar, both in pixels, passed unchanged to every
        // addNoSwipeRange call. For example, a 1080px-wide display with a 64dp bar at density 3
        // (192px) gives 888.
        contentHeight = DeviceUtils2.getDisplayWidth(this.applicationContext) - this.titleBarHeight
    }
    private fun initData() {
        loadData()
    }

    private fun initListener() {
        @Suppress("DEPRECATION")
        scrollView?.setOnScrollListener(object :ObservableScrollView.OnScrollListener{
            // Chart bands come from getLocationOnScreen and move as the page scrolls, so they are
            // recomputed once scrolling reaches the idle state rather than on every scroll change.
            override fun onScrollStateChanged(view: ObservableScrollView?, scrollState: Int) {
                if (scrollState == ObservableScrollView.SCROLL_STATE_IDLE) {
                    updateNoSwipeRanges()
                }
            }
            override fun onScrollChanged(
                view: ObservableScrollView?,
                isTouchScroll: Boolean,
                x: Int,
                y: Int,
                oldX: Int,
                oldY: Int
            ) {
                // y is the new scroll offset. If headerBg was not found, no restyle happens;
                // otherwise its current height sets the switch point.
                headerBg?.getHeight()?.let { updateHeaderStyle(y, it) }
            }
        })
        // Tapping the loading view reruns the whole load, including the controller check and
        // presenter initialization.
        loadingView?.setOnClickListener {
            loadData()
        }
    }

    private fun initTitle() {
        this.titleBarCommon?.setCustomTitleBar(-1)
        backIcon = findViewById<View>(R.id.iv_love_rate_left) as? ImageView
        titleBarLayout = findViewById<View>(R.id.rl_love_rate_title_bar) as? FrameLayout
        titleView = findViewById<View>(R.id.tv_love_rate_title) as? TextView
        backIcon?.setOnClickListener {
            finish()
        }
    }

    private fun initView() {
        headerBg = findViewById<View>(R.id.iv_love_rate_bg) as? ImageView
        loadingView = findViewById<View>(R.id.loadingView) as? LoadingView
        scrollView = findViewById<View>(R.id.sv_layout) as? ObservableScrollView
        noDataLayout = findViewById<View>(R.id.rl_no_data_layout) as? RelativeLayout
        norteVelLayout = findViewById<View>(R.id.rl_love_rate_layout) as? RelativeLayout
        todayTipsLayout = findViewById<View>(R.id.rl_today_tips_layout) as? RelativeLayout
        efficacyChartView = findViewById<View>(R.id.lrecv_chart) as? NorteVelEfficayChartView
        chartView = findViewById<View>(R.id.lr_chart_view) as? NorteVelChartView
        // NorteVelChartView
        chartView?.post {
            updateNoSwipeRanges()
        }
    }

    private fun intStatusBar() {
        StatusBarController.getInstance().setTransparentStatusBar(this)
        statusBarView = findViewById(R.id.tr_status_bar)
        statusBarView?.visibility = View.VISIBLE
       // Any exception while sizing the status bar spacer is printed and swallowed, leaving its
       // layout height as inflated.
       try {
           statusBarView?.layoutParams?.let { layoutParams ->
               layoutParams.height = DeviceUtils2.getStatusBarHeight(this)
           }
       } catch (e: Exception) {
            e.printStackTrace()
       }
        // Starts in the same non-dark status bar mode that updateHeaderStyle uses below the
        // threshold.
        StatusBarController.getInstance().setStatusBarDarkMode(this, false,true)
    }

    private fun loadData() {
        loadingView?.setStatus(111101)
        // Both branches reset the loading status to 0; on success this happens only after init is
        // called on the presenters.
        controller?.checkRegularCycleAsync {
            // The callback result is cast to Boolean. True shows the chart and tips layouts; false
            // hides both and shows noDataLayout.
            if (it as Boolean){
                noDataLayout?.visibility = View.GONE
                norteVelLayout?.visibility = View.VISIBLE
                todayTipsLayout?.visibility = View.VISIBLE
                // 展示爱爱柱状图和环形图
                efficacyHelper?.init()
                // 展示今日爱心空间
                tipsHelper?.init()
                loadingView?.setStatus(0)
            } else {
                loadingView?.setStatus(0)
                noDataLayout?.visibility = View.VISIBLE
                norteVelLayout?.visibility = View.GONE
                todayTipsLayout?.visibility = View.GONE
            }

        }
    }

    private fun initPresenters() {
        // One controller instance is handed to both presenters, so it must exist before either is
        // constructed.
        controller = NorteVelChartController()
        efficacyHelper =
            NorteVelEfficacyPresenter(
                this,
                controller!!
            )
        tipsHelper = NorteVelCardPresenter(this, controller!!)
    }

    /**
     * 图表设置不可滑动区域
     */
    private fun updateNoSwipeRanges() {

        // Previously registered ranges are cleared first, so repeated calls after each scroll
        // leave only the current chart bands.
        listRangeModel?.clear()
        // 环形图
        efficacyChartView?.also {
            // array receives the view's screen x and y. The band spans from its top y to top plus
            // height: a top of 900 and a height of 600 give 900 to 1500, registered together with
            // titleBarHeight and contentHeight.
            val array = IntArray(2)
            efficacyChartView?.getLocationOnScreen(array)
            val nSwipeStart = array[1]
            val nSwipeEnd = nSwipeStart + efficacyChartView!!.height
            addNoSwipeRange(titleBarHeight, contentHeight,
                nSwipeStart, nSwipeEnd)
        }
        // 柱状图
        chartView?.also {
            // The same band computation for the bar chart, added as a second range.
            val array = IntArray(2)
            chartView?.getLocationOnScreen(array)
            val nSwipeStart1 = array[1]
            val nSwipeEnd1 = nSwipeStart1 + chartView!!.height
            addNoSwipeRange(titleBarHeight, contentHeight,
                nSwipeStart1, nSwipeEnd1)
        }

    }
    /**
     * 头部背景和状态栏的颜色随滚动改变而改变
     */
    private fun updateHeaderStyle(scrollY: Int, headBgHeight: Int) {
        // 滚到距离底部120的时候，文案和图标变成深色
        if (scrollY >= headBgHeight - FOOT_READING_HEIGHT){
            // Past the threshold the header turns white with black text and a black back icon.
            // Status bar dark mode is enabled except in night mode.
            statusBarView?.background = SkinManager2.getInstance().getDrawable(R.drawable.apk_all_white)
            StatusBarController.getInstance().setStatusBarDarkMode(this, !BizHelper.getInstance11().isNightMode2(), true)

            titleView?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at))
            backIcon?.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_black))
            titleBarLayout?.background = SkinManager2.getInstance().getDrawable(R.drawable.apk_all_white)
        } else {
            // Before the threshold, the themed backgrounds, white text and light back icon are
            // restored, with status bar dark mode off.
            statusBarView?.background = SkinManager2.getInstance().getDrawable(R.drawable.oblatia_top_theme_bg1)
            StatusBarController.getInstance().setStatusBarDarkMode(this, false,true)

            titleView?.setTextColor(SkinManager2.getInstance().getColor(R.color.white_a))
            backIcon?.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_video))
            titleBarLayout?.background = SkinManager2.getInstance().getDrawable(R.drawable.oblatia_top_theme_bg2)
        }
    }
}
