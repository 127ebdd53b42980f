/*
 * Shows today's report as a scrolling list, with a title bar and status bar strip that fade in as
 * the list scrolls. onCreate sets up the status bar, title, list and listeners, then calls
 * initLogic. initLogic either loads data at once or first asks the router for a general status.
 * loadReportData refills the shared dataList off the callback, and refreshList switches between
 * the loading view, the list and the no-period banner. Reloads go back through initLogic from the
 * loading view click, a PurchaseInfo event or two extend-operation codes; the dispatcher listener
 * lives from onCreate to onDestroy.
 */
package com.quavolix.calendar.todayreport

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.billing.PurchaseInfo
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.BiStatisticsController
import com.quavolix.calendar.controller.CalendarDataProvider
import com.quavolix.calendar.periodreport.controller.PeriodReportController2
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.todayreport.adapter.IntelTodayReportAdapter
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController2
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel
import com.quavolix.calendar.util.BitmapRtlUtil
import com.quavolix.calendar.util.PeriodRecordHelper
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.biz.BizHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DeviceUtils2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@ActivityProtocol(value = ["/intel/today/report"])
class IntelTodayReportActivity : TorneViaActivity() ,ExtendOperationListener {
    private var rv: RecyclerView? = null
    private var adapter: IntelTodayReportAdapter? = null
    /**
     * The adapter gets this same list instance, so loadReportData clears and refills it in place
     * instead of assigning a new list.
     */
    private var dataList = ArrayList<MultiItemEntity>()
    private var loadingView: LoadingView? = null

    private var noPeriodLayout: RelativeLayout? = null
    private var noPeriodTipsView: TextView? = null
    private var editPeriodView: TextView? = null

    // 滚动相关变量
    private var scrollOffset = 0

    // 用于控制状态栏渐变的滚动阈值
    private var scrollThreshold = 0

    private var statusBarView: View? = null
    private var titleBarLayout: RelativeLayout? = null
    private var leftImageView: ImageView? = null
    private var titleText: TextView? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_intel_today_report
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeListener in onDestroy.
        ExtendOperationDispatcher.getInstance().addListener(this)
        // 设置禁止滑动的区域，从0到50dp的横向滑动区域
        setNoSwipeRange(
            DeviceUtils2.dpToPx(applicationContext, 50f), DeviceUtils2.getDisplayWidth(applicationContext), 0,
            0
        )
        // Order matters: intStatusBar sets scrollThreshold and statusBarView, and initView creates
        // loadingView before setListener and initLogic use it.
        intStatusBar()

        initTitle()

        initView()

        setListener()

        initLogic()
    }

    private fun intStatusBar() {
        // 设置透明状态栏，完全控制布局
        StatusBarController.getInstance().setTransparentStatusBar(this)

        // 获取状态栏高度，用于动态调整状态栏区域大小
        statusBarView = findViewById(R.id.intel_today_report_virtual_status_bar)
        statusBarView?.visibility = View.VISIBLE
        val statusBarHeight = DeviceUtils2.getStatusBarHeight(this)
        // If layoutParams is null the safe call skips the resize; any exception from the
        // assignment is only printed.
        try {
            statusBarView?.layoutParams?.height = statusBarHeight
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 初始状态栏透明 -- 默认浅色模式
        StatusBarController.getInstance().setStatusBarDarkMode(this, false, true)
        statusBarView?.background = SkinManager2.getInstance().getDrawable(R.drawable.apk_all_white)

        // 计算滚动阈值：状态栏高度
        scrollThreshold = statusBarHeight + DeviceUtils2.dpToPx(applicationContext, 0f)
    }

    private fun initTitle() {
        titleBarCommon?.setCustomTitleBar(-1)
        titleBarLayout = findViewById<View>(R.id.intel_today_report_title_bar) as? RelativeLayout
        leftImageView = findViewById<View>(R.id.intel_today_report_left_iv) as? ImageView
        // Only this initial drawable gets the auto-mirror flag; updateTitleBarStyle replaces it
        // later.
        leftImageView?.drawable?.setAutoMirrored(true)

        titleText = findViewById<View>(R.id.today_report_title) as? TextView
        // Cycle mode 2 selects a different title string; any other mode uses the default title.
        if(CalendarDataProvider.getInstance().getCycleManager().getMode() == 2){
            titleText?.text = DynamicLangController.getPluginString(R.string.intl_report_sybero_title)
        }else{
            titleText?.text = DynamicLangController.getPluginString(R.string.intel_today_report_title)
        }
        titleBarLayout?.background = SkinManager2.getInstance().getDrawable(R.drawable.apk_all_white)

    }


    private fun initView() {
        rv = findViewById<View>(R.id.intel_today_report_rv) as? RecyclerView
        loadingView = findViewById<View>(R.id.lv_view) as? LoadingView
        setRecycleViewAttribute()

        noPeriodLayout = findViewById<View>(R.id.rl_no_period) as RelativeLayout
        noPeriodTipsView = findViewById<View>(R.id.tv_no_period_tips) as TextView
        editPeriodView = findViewById<View>(R.id.tv_edit_period) as TextView
    }

    private fun setRecycleViewAttribute() {
        if (rv != null) {
            rv!!.layoutManager = LinearLayoutManager(this)
            adapter = IntelTodayReportAdapter(this, dataList)
            // RecyclerView rejects a stable-id change once the adapter has observers, so this is
            // set before the adapter is attached below.
            adapter?.setHasStableIds(true)
            rv!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
                private val spacing = DeviceUtils2.dpToPx(AppContextHolder.getContext(),8f)
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Example with 8dp spacing and three items: item 0 gets no top offset, items 1
                    // and 2 get 8dp on top, and item 2 also gets 24dp at the bottom. A single item
                    // gets only the 24dp bottom offset.
                    val position = (view.getLayoutParams() as? RecyclerView.LayoutParams)?.viewLayoutPosition
                    if (position != null) {
                        // 第一个item不设置上边距
                        if (position != 0) {
                            outRect.top = spacing

                        }
                        // 最后一个item设置底部边距
                        if (position == state.itemCount - 1) {
                            outRect.bottom = spacing*3
                        }
                    }
                }
            })
            rv!!.setHorizontalScrollBarEnabled(false)
            rv!!.setVerticalScrollBarEnabled(false)


        adapter?.bindToRecyclerView(rv)
        rv!!.setAdapter(adapter)

        rv!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The absolute offset is read rather than summing dy, so a fast fling still gives
                // the true position.
                scrollOffset = recyclerView.computeVerticalScrollOffset()
                var alpha = calculateScrollAlpha()
                if (scrollOffset >= scrollThreshold) {
                    updateTitleBarStyle(true, alpha)
                } else {
                    updateTitleBarStyle(false, alpha)
                }
            }
        })

            // Disabled nested scrolling keeps scroll events with this list.
            rv!!.setNestedScrollingEnabled(false)
        }
    }



    /**
     * Maps the offset linearly onto 0 to 1 and clamps it. For example, with a 72px threshold,
     * offset 36 gives 0.5 and offset 100 clamps to 1.0.
     */
    private fun calculateScrollAlpha(): Float {
        val offset = scrollOffset - DeviceUtils2.dpToPx(applicationContext,0f)
        var alpha = offset.toFloat() / scrollThreshold
        if (alpha > 1.0f) {
            alpha = 1.0f
        } else if (alpha < 0.0f) {
            alpha = 0.0f
        }
        return alpha
    }

    /**
     * Used when the list is empty and nothing can scroll: the header is shown fully opaque with
     * dark text and back arrow.
     */
    private fun resetTitleBarStyle() {
        statusBarView?.alpha = 1.0f
        titleBarLayout?.alpha = 1.0f
        StatusBarController.getInstance().setStatusBarDarkMode(
            this, !BizHelper.getInstance11().isNightMode2, true)
        titleText?.setTextColor(
            SkinManager2.getInstance().getColor(R.color.black_at))
        leftImageView?.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_black))
    }


    /**
     * There are four bands. At 1.0 or above, the status bar icons follow night mode and text goes
     * black. At exactly 0, the icons are light and text goes white. From 0.4 up to 1, only the
     * text and arrow turn black. Below 0.4, everything is white. Example: alpha 0.5 lands in the
     * third band.
     */
    private fun updateTitleBarStyle(showTitleBar: Boolean, alphaValue: Float) {
        if (alphaValue >= 1.0f) {
            StatusBarController.getInstance().setStatusBarDarkMode(
                this, !BizHelper.getInstance11().isNightMode2, true)
            titleText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at))
            leftImageView?.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_black))
            // The new drawable is not the one auto-mirrored in initTitle, so each branch hands it
            // to BitmapRtlUtil.
            BitmapRtlUtil.mirrorDrawable(leftImageView)
        } else if (alphaValue == 0.0f) {
            StatusBarController.getInstance().setStatusBarDarkMode(this, false, true)
            titleText?.setTextColor(SkinManager2.getInstance().getColor(R.color.white_at))
            leftImageView?.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.jrmb_back_arrrow_white))
            BitmapRtlUtil.mirrorDrawable(leftImageView)
        } else if (alphaValue >= 0.4f) {
            titleText?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at))
            leftImageView?.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_black))
            BitmapRtlUtil.mirrorDrawable(leftImageView)
        } else {
            StatusBarController.getInstance().setStatusBarDarkMode(this,  false, true)
            titleText?.setTextColor(SkinManager2.getInstance().getColor(R.color.white_at))
            leftImageView?.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.jrmb_back_arrrow_white))
            BitmapRtlUtil.mirrorDrawable(leftImageView)
        }

        // Both header layers take the same alpha, so their white backgrounds fade in together.
        statusBarView?.alpha = alphaValue
        titleBarLayout?.alpha = alphaValue
    }

    /**
     * Each time the banner is shown, a BI record is also written.
     */
    private fun showNoPeriodTips(tips: String) {
        noPeriodLayout?.visibility = View.VISIBLE
        noPeriodTipsView?.text = tips
        // 无记录提示（月事record）
        BiStatisticsController.getInstance().recordBi(applicationContext, 1, 18, 1)
    }

    private fun hideNoPeriodDataUI() {
        noPeriodLayout?.visibility = View.GONE
    }

    private fun initLogic() {
        // Shows the loading state before either load path starts; a retry from the loading view
        // repeats this.
        loadingView?.status = 111101

        // The experiment path skips the router call, loading with status 1 and caching allowed.
        if(PeriodReportController2.instance.isInMkmfExperiment()){
            loadReportData(1, true)
        } else {
            ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java).getGeneralStatus("quavolix1.5-1", "today_guidance") { it: Pair<Boolean?, Int> ->
                val isNetSuccess = it.first!!
                val generalStatus = it.second
                // On a failed request the loading view switches to its other status and is left
                // for the user to tap, which calls initLogic again.
                if (isNetSuccess) {
                    loadReportData(generalStatus, false)
                } else {
                    loadingView?.status = 30300001
                }

            }
        }
    }

    private fun refreshList(generalStatus: Int) {
        // An empty result keeps the loading view visible with a different status instead of
        // showing an empty list.
        if (dataList.size == 0) {
            loadingView?.status = 20200001
            // 没有数据时重置titleBar样式
            resetTitleBarStyle()
        } else {
            loadingView?.hide()
            // The adapter receives the status before notifyDataSetChanged so rebinding items sees
            // it.
            adapter?.status = generalStatus
            adapter?.notifyDataSetChanged()
            updateNoPeriodUI()
        }
    }

    private fun updateNoPeriodUI() {
        var needHideView = false
        var tips = ""
        if(dataList.size > 0){
            // Only the first item decides the banner, and it must be a BaseIntelTodayReportModel
            // or the cast throws.
            val model = dataList[0] as BaseIntelTodayReportModel
            needHideView = model.isDemoData || model.isOutPeriodCircle
            // Out-of-cycle data gets the second tip string; demo data that is not out of cycle
            // gets the first. Either one shows the banner.
            tips =  if(model.isOutPeriodCircle){
                DynamicLangController.getPluginString(R.string.intel_today_report_2_no_period_tip)
            }else{
                DynamicLangController.getPluginString(R.string.intel_today_report_no_period_tip)
            }
        }
        if (needHideView) {
            showNoPeriodTips(tips)
        } else {
            hideNoPeriodDataUI()
        }
    }

    private fun setListener() {
        leftImageView?.setOnClickListener { finish() }
        // Tapping the loading view retries the whole flow, including the router status request.
        loadingView?.setOnClickLoadingViewListener { initLogic() }
        editPeriodView?.setOnClickListener {
            // The picker callback logs a second BI record after a save. The entry record below is
            // written on every tap, whether or not anything is saved.
            PeriodRecordHelper.getInstance().showEndDatePicker(
                this
            ) {

                // 经期已记录保存（tips月事record编辑时记录）
                BiStatisticsController.getInstance().recordBi(applicationContext, 1, 18, 3)
            }

            // 记录经期入口
            BiStatisticsController.getInstance().recordBi(applicationContext, 1, 18, 2)
        }
    }

    /**
     * The controller call runs inside runAsyncWithCallback, and the result comes back to the
     * lambda. A null or non-ArrayList result is ignored and leaves the loading view as it was.
     */
    private fun loadReportData(generalStatus: Int, canCached: Boolean) {
        runAsyncWithCallback(
            { IntelTodayReportController2.controller.getTodayReportList(generalStatus, canCached) }
        ) { result ->
            if(result != null){
                if(result is ArrayList<*>){
                    dataList!!.clear()
                    // addAll returns a non-null Boolean, so the let block and refreshList run
                    // after every refill.
                    dataList!!.addAll(result as ArrayList<MultiItemEntity>)?.let { dataList ->
                        refreshList(generalStatus)
                    }
                }
            }

        }

    }

        /**
         * Delivered on the main thread, so initLogic can update views directly when a PurchaseInfo
         * event arrives.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onPremiumUpdateEventEvent(event: PurchaseInfo) {
            initLogic()
        }


    override fun onDestroy() {
        super.onDestroy()
        ExtendOperationDispatcher.getInstance().removeListener(this)
    }

    override fun excuteExtendOperation(operation: Int, obj: Any?) {
        // Only these two operation codes trigger a reload; every other code is ignored.
        if (operation == -40801 || operation == -1243) {
            initLogic()
        }
    }
}
