/*
 * Shows a period report list: it asks the router stub for a general status, maps it through
 * PeriodReportController2, builds report entities and hands them to PeriodReportAdapter. onCreate
 * must set up the status bar, title views and list before initLogic and setListener, because the
 * later steps use views found by the earlier ones. Scrolling adds up a distance that sets the
 * title bar's alpha, text color and back icon. After a render, the status and the first model's
 * isHasPeriodData decide whether the premium dialog opens or temporary premium is consumed. A
 * retry tap, a successful purchase or extended operation key -40801 all rerun initLogic.
 */
package com.quavolix.calendar.periodreport

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.adapter.PeriodReportAdapter
import com.quavolix.calendar.periodreport.controller.PeriodReportController2
import com.quavolix.calendar.periodreport.model.PeriodReportModel
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.util.BitmapRtlUtil
import com.quavolix.calendar.util.CalendarPrefs
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.crsdk.intl.manager.ReWardedManager
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.biz.BizHelper
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.premium.PremiumCallback
import com.oblatia.premium.PremiumSkuListDialog
import com.oblatia.premium.PremiumController
import com.oblatia.premium.SubscribeExsParams
import com.oblatia.premium.SubscribePayParams
import com.oblatia.sdk.core.DisplayUtils
import app.AppContextHolder
import app.event2.ValueHolder
import org.greenrobot.eventbus.EventBus

/**
 * 经期报告
 */
@ActivityProtocol("/period/cycle/new/report")
class PeriodReportActivity : TorneViaActivity(), ExtendOperationListener {
    /**
     * Created in setupRecyclerView over mReportList, so the adapter and loadReports share one
     * list; it stays null if the recycler view is not found.
     */
    private var mAdapter: PeriodReportAdapter? = null
    private var statusBarView: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var mLoadingView: LoadingView? = null
    private var titleBarLayout: android.widget.RelativeLayout? = null
    private var backIv: ImageView? = null
    private var titleTv: TextView? = null
    private var recent30DayData: TextView? = null

    //列表滚动距离，折叠的出现都与这个相关
    private var scrolledDistance = 0

    //标题高度
    private var titleThreshold = 0

    /**
     * Filled from the protocol extra when one is passed, otherwise "9"; it is only read as
     * from_source_id in the subscribe parameters.
     */
    @ActivityProtocolExtra("fromSourceId")
    private var fromSourceId = "9"

    //实体列表
    private val mReportList: ArrayList<MultiItemEntity> = ArrayList()
    /**
     * Bottom padding captured when the premium dialog first reports its height; 0 means nothing
     * has been captured yet.
     */
    private var originalPaddingBottom = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_period_report
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNoSwipeRange(DisplayUtils.dpToPx(applicationContext, 50.0f), DisplayUtils.getDisplayWidth(applicationContext), 0, 0)
        // Registered here and removed in onDestroy, so excuteExtendOperation can reload only while
        // this screen exists.
        ExtendOperationDispatcher.getInstance().addListener(this)
        intStatusBar()
        initTitle()
        initView()
        initLogic()
        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        ExtendOperationDispatcher.getInstance().removeListener(this)
    }

    /**
     * 初始化状态栏
     */
    private fun intStatusBar() {
        //初始化沉浸式状态栏
        StatusBarController.getInstance().setTransparentStatusBar(this)
        // The placeholder view fills the area under the transparent status bar and fades with the
        // title bar.
        statusBarView = findViewById(R.id.activity_period_report_virtual_status_bar)
        statusBarView?.visibility = View.VISIBLE
        //获取状态栏高度
        val statusBarHeight = DisplayUtils.getStatusBarHeight(this)
        try {
            //修改带View的父布局的高度的布局参数
            val layoutParams = statusBarView?.layoutParams
            // The height is set on the existing layout params, so it applies when the view is next
            // laid out.
            layoutParams?.height = statusBarHeight
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //初始化设置状态栏是黑色还是白色
        StatusBarController.getInstance()
            .setStatusBarDarkMode(this, false, true)
        //设置状态栏背景色的地方
        statusBarView?.background = SkinManager2.getInstance().getDrawable(R.drawable.apk_all_white)
        //初始化滚动的标题通知的高度
        titleThreshold = statusBarHeight + DisplayUtils.dpToPx(applicationContext, 0.0f)
    }

    /**
     * 初始化标题栏
     */
    private fun initTitle() {
        titleBarCommon?.setCustomTitleBar(-1)
        titleBarLayout = findViewById<View>(R.id.rl_title_bar) as? android.widget.RelativeLayout
        backIv = findViewById<View>(R.id.iv_period_report_left) as? ImageView
        titleTv = findViewById<View>(R.id.tv_period_report_title) as? TextView
        recent30DayData = findViewById<View>(R.id.tv_no_period_data) as? TextView
        titleBarLayout?.setBackground(SkinManager2.getInstance().getDrawable(R.drawable.apk_all_white))
    }

    /**
     * 初始化view
     */
    private fun initView() {
        mRecyclerView = findViewById<View>(R.id.recycle_view) as? RecyclerView
        mLoadingView = findViewById<View>(R.id.lv_view) as? LoadingView
        setupRecyclerView()
        //手动去除调整小红点
        CalendarPrefs.getInstance().setPeriodReportRedHot(false)
        //通知去除小红点
        EventBus.getDefault().post(ValueHolder(2))
    }
    private fun setupRecyclerView() {
        val rv = mRecyclerView ?: return
        rv.layoutManager = LinearLayoutManager(this)
        // Stable ids let the adapter keep item identity across notifyDataSetChanged.
        mAdapter = PeriodReportAdapter(this, mReportList).apply {
            // 设置id
            setHasStableIds(true)
        }
        // Spacing example with 3 items: positions 1 and 2 get 8dp on top, position 0 gets none,
        // and position 2 also gets 24dp (3 × 8dp) below it so the last card clears the bottom.
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            val itemSpacing = DisplayUtils.dpToPx(AppContextHolder.getContext(), 8f)
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Position is null when the child's params are not RecyclerView.LayoutParams, and
                // then no offset is applied.
                val position = (view.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                if (position != null) {
                    // 第一条不顶部有分隔符，最后一条底部有分隔符
                    if (position != 0) {
                        outRect.top = itemSpacing
                    }

                    if (position == state.itemCount - 1) {
                        outRect.bottom = itemSpacing * 3
                    }
                }
            }
        })
        rv.isHorizontalScrollBarEnabled = false
        rv.isVerticalScrollBarEnabled = false
        // The adapter is bound to the recycler view and then also set as its adapter.
        mAdapter?.bindToRecyclerView(mRecyclerView)
        rv.setAdapter(mAdapter)
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                //滑动距离累加
                scrolledDistance += dy
                // Alpha is recalculated on every scroll callback from the running total, so
                // scrolling back up lowers it again.
                val alpha = computeScrollAlpha()
                if (scrolledDistance >= titleThreshold) {
                    //滑动距离超过阈值
                    updateTitleBarStyle(true, alpha)
                } else {
                    //滑动距离小于阈值
                    updateTitleBarStyle(false, alpha)
                }
            }
        })
        rv.setNestedScrollingEnabled(false)
    }


    /**
     * 更新标题栏样式
     */
    private fun updateTitleBarStyle(showTitleBar: Boolean, alphaValue: Float) {
        // At full opacity the status bar's dark mode follows the night mode setting; at zero and
        // in between the same light setting is used, because the title bar behind it is still
        // see-through.
        if (alphaValue >= 1f) {
            StatusBarController.getInstance().setStatusBarDarkMode(this, !BizHelper.getInstance11().isNightMode2, true)
        } else if (alphaValue == 0f) {
            StatusBarController.getInstance().setStatusBarDarkMode(this, false, true)
        } else {
            StatusBarController.getInstance().setStatusBarDarkMode(this, false, true)
        }

        // The black back icon is used only at full opacity; in the other cases the light icon is
        // mirrored for right-to-left layouts.
        if (alphaValue >= 1f) {
            titleTv?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at))
            backIv?.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_black))
        } else if (alphaValue == 0f) {
            titleTv?.setTextColor(SkinManager2.getInstance().getColor(R.color.white_at))
            backIv?.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_video))
            BitmapRtlUtil.mirrorDrawable(backIv)
        } else {
            // 滑动过程中保持白色图标
            titleTv?.setTextColor(SkinManager2.getInstance().getColor(R.color.white_at))
            backIv?.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_video))
            BitmapRtlUtil.mirrorDrawable(backIv)
        }
        // One alpha drives the title text, the status bar placeholder and the title bar layout, so
        // they fade together.
        titleTv?.setAlpha(alphaValue)
        statusBarView?.setAlpha(alphaValue)
        titleBarLayout?.setAlpha(alphaValue)

    }

    // 渐变起始偏移
    private val fadeStartOffset: Int
        get() = DisplayUtils.dpToPx(applicationContext, 66f)

    /**
     * 计算随滚动联动的标题栏透明度
     */
    private fun computeScrollAlpha(): Float {
        // Example at 3x density with a 72px status bar: start is 198px, so a scroll of 234px gives
        // (234 − 198) / 72 = 0.5, 270px or more clamps to 1, and anything under 198px clamps to 0.
        val start = fadeStartOffset
        val alpha = (scrolledDistance - start).toFloat() / titleThreshold
        return when {
            alpha > 1f -> 1f
            alpha < 0f -> 0f
            else -> alpha
        }
    }


    private fun getPremiumCode(): String {
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java).premiumMembershipCode
    }


    /**
     * 初始化数据
     */
    private fun initLogic() {
        //设置加载message
        mLoadingView?.setStatus(111101)
        // The activity is captured so the callback can pass it to the companion function.
        val activity = this
        // The package code and display key here match the ones sent to the premium controller in
        // renderReport; the callback gets a (network success, status) pair.
        ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java)
            .getGeneralStatus("quavolix1.5-1", "period_report") { pair -> onReportLoaded(activity, pair) }
    }
    companion object {
        private fun onReportLoaded(activity: PeriodReportActivity, pair: Pair<Boolean, Int>) {
            val isNetSuccess = pair.first
            val status = pair.second
            if (isNetSuccess) {
                // The raw status is mapped before use; the mapped value is what renderReport,
                // isExemptStatus and the adapter mode see.
                val mappedStatus = PeriodReportController2.instance.resolvePremiumStatus(status)
                activity.loadReports(mappedStatus)
            } else {
                // 网络请求失败状态
                activity.mLoadingView?.setStatus(30300001)
            }
        }
        private fun onBackClicked(activity: PeriodReportActivity, view: View) {
            // Finishes the activity and also dismisses the rewarded dialog, so it does not outlive
            // the screen.
            activity.finish()
            ReWardedManager.dismissReWarderDialog()
        }

        private fun onRetryClicked(activity: PeriodReportActivity, view: View) {
            // Retry repeats the whole fetch; the loading view is put back into its loading state
            // first.
            activity.initLogic()
        }
    }


    private fun setListener() {
        backIv?.setOnClickListener { view -> onBackClicked(this@PeriodReportActivity, view) }
        mLoadingView?.setOnClickLoadingViewListener { view -> onRetryClicked(this@PeriodReportActivity, view) }
    }




    private fun loadReports(status: Int) {
        // Any result that is not an ArrayList is ignored, so the old list and the loading view
        // remain as they were.
        runAsyncWithCallback({ PeriodReportController2.instance.buildReportModels(status) }) { result ->
            if (result !is ArrayList<*>) return@runAsyncWithCallback
            // Clearing first makes each reload replace the list instead of appending to it.
            mReportList.clear()
            mReportList.addAll(result as Collection<MultiItemEntity>)
            renderReport(status)
        }
    }

    private fun isExemptStatus(status: Int): Boolean {
        // Statuses 1 and 4 skip the premium dialog; renderReport checks the same pair again when
        // consuming temporary premium.
        return status == 1 || status == 4
    }

    private fun renderReport(status: Int) {
        if (mReportList.size == 0) {
            // 空数据状态
            mLoadingView?.setStatus(20200001, DynamicLangController.getPluginString(R.string.period_report_all_empty))
            //回复透明度
            resetTitleBarOpaque()
            recent30DayData?.setVisibility(View.GONE)

        } else {
            mLoadingView?.hide()
            // The mode must be set before notifyDataSetChanged so rows bind with the current
            // status.
            mAdapter?.setMode(status)
            mAdapter?.notifyDataSetChanged()
            if (mReportList.size > 0) {
                // The first entry is read as a PeriodReportModel; its isHasPeriodData flag decides
                // both the paywall and the no-data notice.
                val reportModel = mReportList[0] as PeriodReportModel
                // Example: status 2 with period data opens the dialog; status 1 or 4 with data
                // consumes temporary premium instead; without data neither happens.
                if (!isExemptStatus(status) && reportModel.isHasPeriodData) {
                    val subBuilder = SubscribePayParams().apply {
                        package_code = "quavolix1.5-1"
                        display_key = "period_report"
                        from_source_id = fromSourceId
                        force_show_premium_dialog = true
                    }
                    val exsParams = SubscribeExsParams().apply {
                        // The dialog has no close icon and no dimmed background, and the back key
                        // finishes the activity instead of only closing it.
                        dialog_close_icon_visible = View.GONE
                        dialog_translucent_background_visible = View.GONE
                        dialog_disable_keycode_back_with_finish_activity = true
                        dialog_dismiss_dialog_anim = false
                        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the
                        // report list behind it.
                        dialog_window_flag = Pair(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                    }
                    PremiumController.handlePremiumItemClick(
                        "quavolix1.5-1",
                        "period_report",
                        subBuilder,
                        exsParams,
                        object : PremiumCallback() {
                            override fun onDialogStateChange(dialog: PremiumSkuListDialog, isShow: Boolean, bottomSpace: Int) {
                                handleDialogState(dialog, isShow, bottomSpace)
                            }

                            override fun onResult(issuccess: Boolean) {
                                handleResult(issuccess)
                            }
                        },
                    )
                }
                // The no-data notice shows only when the first model has no period data.
                recent30DayData?.setVisibility(if (reportModel.isHasPeriodData) View.GONE else View.VISIBLE)
                if (reportModel.isHasPeriodData && (status == 1 || status == 4)) {
                    PremiumController.handleConsumeTempPremium(
                        "quavolix1.5-1",
                        "period_report",
                        null,
                    )
                }
            }

        }
    }

    /**
     * Showing adds the dialog's bottom space to the list's padding so the last items can scroll
     * above it; hiding passes 0 to restore the captured padding.
     */
    private fun handleDialogState(dialog: PremiumSkuListDialog, isShow: Boolean, bottomSpace: Int) {
        if (isShow) {
            setRecyclerBottomPadding(bottomSpace)
            return
        }
        setRecyclerBottomPadding(0)
    }

    /**
     * Only a successful purchase reloads, so the status is fetched again and the dialog is not
     * shown for the unlocked report.
     */
    private fun handleResult(isSuccess: Boolean) {
        if (!isSuccess) {
            return
        }
        // 成功后重新加载数据，以刷新状态和内容
        initLogic()
    }


    override fun excuteExtendOperation(operationKey: Int, data: Any?) {
        if (operationKey == -40801) {
            //重新初始化数据
            initLogic()
        }
    }

    /**
     * 重置标题栏透明度
     */
    private fun resetTitleBarOpaque() {
        titleTv?.setAlpha(1.0f);
        statusBarView?.setAlpha(1.0f);
        titleBarLayout?.setAlpha(1.0f);
        StatusBarController.getInstance().setStatusBarDarkMode(this, !BizHelper.getInstance11().isNightMode2, true);
        titleTv?.setTextColor(SkinManager2.getInstance().getColor(R.color.black_at));
        backIv?.setImageDrawable(SkinManager2.getInstance().getDrawable(R.drawable.nav_btn_back_black));
    }

    /**
     * Puts the bottom padding back to the captured value and keeps the other three sides.
     */
    private fun applyRecyclerPadding() {
        mRecyclerView?.setPadding(
            mRecyclerView?.paddingStart ?: 0,
            mRecyclerView?.paddingTop ?: 0,
            mRecyclerView?.paddingEnd ?: 0,
            originalPaddingBottom
        )
    }

    /** 根据弹窗高度修改 RecyclerView 底部 padding */
    private fun setRecyclerBottomPadding(bottomSpace: Int) {
        // Example: original padding 16px and bottomSpace 300px give 316px; on hide, 0 brings it
        // back to 16px. An original of 0 is read again on each call.
        if (originalPaddingBottom == 0) {
            originalPaddingBottom = mRecyclerView?.paddingBottom ?: 0
        }
        mRecyclerView?.setPadding(
            mRecyclerView?.paddingStart ?: 0,
            mRecyclerView?.paddingTop ?: 0,
            mRecyclerView?.paddingEnd ?: 0,
            originalPaddingBottom + bottomSpace
        )
    }
}
