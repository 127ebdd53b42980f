/*
 * Shows a swipeable per-date report: one page per Calendar in `calendars`, with a date-tab pager
 * and a content pager kept in step, and a MagicIndicator tab strip that follows them. onCreate
 * runs initData (builds the date list and start position from intent extras) before initView and
 * setListener, because the adapters need those values and the page callbacks are only registered
 * once the adapters are set. When either pager selects a page, it unregisters the other pager's
 * callback, moves that pager, and re-registers the callback 300 ms later on a shared main-thread
 * handler, so the two callbacks don't keep triggering each other. A bottom card about missing
 * period records and a premium dialog both resize the content pager's bottom padding so pages stay
 * visible above them.
 */
package com.quavolix.calendar.todayreport

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.AppContextHolder
import app.account.mate.AccountMateManager
import app.net.event.PremiumPurchaseEvent
import com.quavolix.calendar.R
import com.quavolix.calendar.controller.BiStatisticsController
import com.quavolix.calendar.todayreport.adapter.TodayReportDateTabAdapter
import com.quavolix.calendar.todayreport.adapter.TodayReportV2IndicatorVpAdapter
import com.quavolix.calendar.todayreport.adapter.v3.TodayReportV3ContentAdapter
import com.quavolix.calendar.todayreport.adapter.v3.controller.TodayReportV3Controller
import com.quavolix.calendar.todayreport.view.NonInterceptingNavigator
import com.quavolix.calendar.util.PeriodRecordHelper
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.view.TodayReportPeriodV3CircleView
import com.oblatia.app.common.util.StringUtil
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.premium.PremiumCallback
import com.oblatia.premium.PremiumController
import com.oblatia.premium.PremiumSkuListDialog
import com.oblatia.premium.SubscribeExsParams
import com.oblatia.premium.SubscribePayParams
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.bottomPadding
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.ObjectAnimator
import com.nineoldandroids.animation.ValueAnimator
import java.util.Calendar
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus

/**
 * Route path for this screen; the fields marked with ActivityProtocolExtra are the extras it
 * accepts.
 */
@ActivityProtocol("/intel/today/report_v3")
class IntelTodayReportV3Activity : TorneViaActivity() {
    private var titleText: TextView? = null
    private var timeIndicator: MagicIndicator? = null
    private var indicatorPager: ViewPager2? = null
    private var contentPager: ViewPager2? = null
    private var noPeriodLayout: RelativeLayout? = null
    private var noPeriodTipsText: TextView? = null
    private var editPeriodText: TextView? = null
    /**
     * Updated from the premium dialog's state callback; showPremiumDialog checks it so a second
     * dialog is not opened over the first.
     */
    private var premiumDialogShowing = false

    /**
     * Tab-strip navigator, built with the application context when the activity object is created,
     * before onCreate.
     */
    private val navigator = NonInterceptingNavigator(AppContextHolder.getContext())
    private var navigatorAdapter: TodayReportDateTabAdapter? = null
    private var indicatorAdapter: TodayReportV2IndicatorVpAdapter? = null
    private var contentAdapter: TodayReportV3ContentAdapter? = null

    /**
     * True from a content-pager selection until that pager goes idle; while true, scroll events
     * from the date-tab pager are not passed on to the tab strip.
     */
    private var indicatorScrolling: Boolean = false
    /**
     * Last page selected by either pager; showPremiumDialog only continues when asked for this
     * same position.
     */
    private var currentPosition = 0
    private var handler: Handler? = null

    /**
     * Whether the card currently includes the edit button; repeated calls with the same value
     * return early.
     */
    private var noPeriodDataShown = false
    /**
     * 24dp in pixels, set in initData and added to the edit button's height as its spacing when
     * the card is resized.
     */
    private var dp24Offset = 0

    @ActivityProtocolExtra("scrollToSymptom")
    private var scrollToSymptom: Boolean = false

    @ActivityProtocolExtra(value = "position")
    private var selectedPosition: Int = 0

    private var statusBarView: View? = null
    private var titleLayout: LinearLayout? = null
    private var titleRelativeLayout: RelativeLayout? = null
    private var backIcon: ImageView? = null

    @ActivityProtocolExtra(value = "tabs")
    private var calendars = ArrayList<Calendar>()

    @ActivityProtocolExtra(value = "toLocationPosition")
    private var toLocationPosition: Int = -1

    /**
     * 内容区域 ViewPager2 的页面变化回调
     */
    val viewPager2ChangeListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // The user changed the content page, so the date pager and tab strip follow it. Its own
        // callback is removed first so this setCurrentItem does not bounce the selection back to
        // the content pager.
        override fun onPageSelected(position: Int) {
            indicatorScrolling = true
            timeIndicator?.onPageSelected(position)
            indicatorPager?.unregisterOnPageChangeCallback(indicatorVP2PageChangeCallback)
            indicatorPager?.setCurrentItem(position)
            // Clears every pending post on the handler, including a re-register still waiting from
            // the other callback. This way only the most recent selection's re-register runs.
            getHandler().removeCallbacksAndMessages(null)
            // The 300 ms delay gives the date pager time to settle before its callback listens
            // again.
            getHandler().postDelayed({
                indicatorPager?.registerOnPageChangeCallback(indicatorVP2PageChangeCallback)
            }, 300)
            currentPosition = position
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            timeIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageScrollStateChanged(state: Int) {
            timeIndicator?.onPageScrollStateChanged(state)
            // Ends the content-driven phase, so date-pager scroll events reach the tab strip
            // again.
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                indicatorScrolling = false
            }
        }
    }

    /**
     * 时间指示器 ViewPager2 的页面变化回调
     */
    val indicatorVP2PageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // The user picked a date, so the content pager scrolls to it with animation. The content
        // callback is paused and resumed after 300 ms, in the same way as the other callback.
        override fun onPageSelected(position: Int) {
            indicatorScrolling = false
            timeIndicator?.onPageSelected(position)
            contentPager?.unregisterOnPageChangeCallback(viewPager2ChangeListener)
            contentPager?.setCurrentItem(position, true)
            getHandler().removeCallbacksAndMessages(null)
            getHandler().postDelayed({
                contentPager?.registerOnPageChangeCallback(viewPager2ChangeListener)
            }, 300)
            currentPosition = position
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Skipped while the content pager is driving, because the content callback already
            // sends scroll events to the tab strip.
            if (!indicatorScrolling) {
                timeIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            if (!indicatorScrolling) {
                timeIndicator?.onPageScrollStateChanged(state)
            }
        }
    }

    /**
     * Creates the main-looper handler on first use. Both page callbacks share it, so either one
     * can cancel the other's pending re-register.
     */
    private fun getHandler(): Handler {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        return handler!!
    }

    private fun initPagers() {
        // 初始化导航器适配器
        navigatorAdapter = TodayReportDateTabAdapter(calendars)
        navigator.setSkimOver(true)
        navigator.setAdapter(navigatorAdapter)
        // Adds one tab width of padding on each side of the strip.
        navigator.setLeftPadding(navigatorAdapter!!.getItemWidth())
        navigator.setRightPadding(navigatorAdapter!!.getItemWidth())
        timeIndicator?.setNavigator(navigator)
        // Starts the strip on the same page as both pagers.
        timeIndicator?.onPageSelected(selectedPosition)

        // 初始化指示器适配器
        indicatorAdapter = TodayReportV2IndicatorVpAdapter(indicatorPager, calendars)
        indicatorPager?.setAdapter(indicatorAdapter)
        // Jumps without animation. The callbacks are not registered yet, so this does not trigger
        // syncing.
        indicatorPager?.setCurrentItem(selectedPosition, false)

        // 初始化内容区适配器
        contentAdapter = TodayReportV3ContentAdapter(
            this,
            calendars,
            selectedPosition,
            toLocationPosition,
            scrollToSymptom
        )
        contentPager?.setAdapter(contentAdapter)
        contentPager?.setCurrentItem(selectedPosition, false)

        // 预加载相邻 2 页
        contentPager?.offscreenPageLimit = 2
    }

    private fun initData() {
        if (this.intent != null) {
            try {
                // With no "tabs" extra, builds eight days from yesterday (offset -1) to six days
                // ahead. Index 0 is yesterday, index 1 is today and index 7 is the last day.
                if (!this.intent.hasExtra("tabs")) {
                    val nowCal = Calendar.getInstance()
                    for (i in -1..6) {
                        val tempCal = (nowCal.clone() as Calendar)
                        tempCal.add(Calendar.DAY_OF_YEAR, i)
                        calendars.add(tempCal)
                    }
                } else {
                    // The extra holds epoch-millisecond values. If it is null, the `!!` throws,
                    // the catch below logs the error, and the date list is left empty.
                    val tabs = this.intent.getSerializableExtra("tabs") as ArrayList<Long>?
                    for (calLong in tabs!!) {
                        val tempCal = Calendar.getInstance()
                        tempCal.timeInMillis = calLong.toLong()
                        calendars.add(tempCal)
                    }
                }
                // The default of 1 points at today in the default eight-day list.
                selectedPosition = this.intent.getIntExtra("position", 1)
                if (this.intent.hasExtra("toLocationPosition")) {
                    toLocationPosition = this.intent.getIntExtra("toLocationPosition", -1)
                }
                // Matches currentPosition to the start page so showPremiumDialog accepts a request
                // for the first page.
                currentPosition = selectedPosition
            } catch (e: Exception) {
                // Errors are only logged, and onCreate continues with whatever state was set so
                // far.
                e.printStackTrace()
            }
        }
        dp24Offset = DeviceUtils2.dpToPx(applicationContext, 24f)
    }

    private fun initStatusBar() {
        // Makes the status bar transparent. The spacer view and title block are then sized to
        // cover its height.
        StatusBarController.getInstance().setTransparentStatusBar(this)
        val statusBarHeight = DeviceUtils2.getStatusBarHeight(this)

        if (statusBarView != null) {
            var lp: ViewGroup.MarginLayoutParams = statusBarView!!.layoutParams as ViewGroup.MarginLayoutParams
            lp.height = statusBarHeight
            statusBarView!!.layoutParams = lp

            val titleLp: ViewGroup.MarginLayoutParams = titleLayout?.layoutParams as ViewGroup.MarginLayoutParams
            // The title block is the status bar height plus 86dp. For example, with a 72px status
            // bar at 3x density, the height is 72 + 258 = 330px.
            titleLp.height = statusBarHeight + DeviceUtils2.dpToPx(AppContextHolder.getContext(), 86f)
            titleLayout?.layoutParams = titleLp
        }
    }

    private fun initTitle() {
        if (titleText != null) {
            titleText!!.setText(
                DynamicLangController.getPluginString(R.string.intel_today_report_title)
            )
        }
    }

    private fun initView() {
        try {
            // Passes -1 to the base class title bar, before this layout's own title views are
            // looked up.
            titleBarCommon?.setCustomTitleBar(-1)

            // Status bar
            statusBarView = findViewById<View>(R.id.view_status_bar) as View
            // Title
            titleLayout = findViewById<View>(R.id.intel_today_report_v2_title_ll) as LinearLayout
            titleRelativeLayout = findViewById<View>(R.id.intel_today_report_v2_title_rl) as RelativeLayout
            backIcon = findViewById<View>(R.id.intel_today_report_v2_left_iv) as? ImageView
            // Lets the back arrow flip in right-to-left layouts.
            backIcon?.getDrawable()?.setAutoMirrored(true)
            titleText = findViewById<View>(R.id.today_report_v2_title_tv) as? TextView

            timeIndicator = findViewById<View>(R.id.today_report_v2_time_indicator) as MagicIndicator
            indicatorPager = findViewById<View>(R.id.today_report_v3_time_indicator_vp3) as ViewPager2
            contentPager = findViewById<View>(R.id.today_report_v3_content_vp3) as ViewPager2

            noPeriodLayout = findViewById<View>(R.id.intel_today_report_v2_no_period_rl) as RelativeLayout
            noPeriodTipsText = findViewById<View>(R.id.intel_today_report_v2_no_period_tips_tv) as TextView
            editPeriodText = findViewById<View>(R.id.intel_today_report_v2_edit_period_tv) as TextView
            // The edit button is hidden in mate mode and visible otherwise.
            editPeriodText?.visibility =
                if (AccountMateManager.getInstance().isInMateMode2) View.GONE else View.VISIBLE

            // Must run after the view lookups above, because both methods use the views they
            // assign.
            initStatusBar()
            initPagers()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setListener() {
        // 点击关闭按钮
        backIcon?.setOnClickListener { v ->
            finish()
        }
        // Registered only after initPagers, so the initial setCurrentItem calls do not start the
        // cross-pager syncing.
        indicatorPager?.registerOnPageChangeCallback(indicatorVP2PageChangeCallback)
        contentPager?.registerOnPageChangeCallback(viewPager2ChangeListener)
        // 点击编辑按钮
        editPeriodText?.setOnClickListener { v ->
            PeriodRecordHelper.getInstance().showPeriodRecordPicker(this@IntelTodayReportV3Activity) { date ->
                StringUtil.toInt(DateFormatUtil.getFormatter().format("yyyyMMdd", date as Calendar)).also {
                    BiStatisticsController.getInstance()
                        .recordItemWithDate(1, 18, 3, it)
                }
            }
            // The tap itself is logged right away, before any date is picked.
            BiStatisticsController.getInstance()
                .recordBi(AppContextHolder.getContext(), 1, 18, 2)
        }
    }

    fun getPremiumDialogisShow(): Boolean {
        return premiumDialogShowing
    }

    fun setPremiumDialogisShow(isShow: Boolean) {
        premiumDialogShowing = isShow
    }

    /**
     * Reads the page from the content pager itself, and returns 0 when there is no pager.
     */
    fun getSelectPosition(): Int {
        if (contentPager != null) {
            return contentPager!!.currentItem
        }
        return 0
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 展示底部无经期记录卡片（带上滑进入动画）
     */
    fun showNoPeriodDataUI(text: String, show: Boolean) {
        try {
            if (noPeriodLayout != null) {
                if (noPeriodLayout!!.visibility == View.GONE) {
                    noPeriodDataShown = show
                    noPeriodLayout!!.visibility = View.VISIBLE
                    noPeriodTipsText?.setText(text)
                    editPeriodText?.visibility = if (show) View.VISIBLE else View.GONE
                    BiStatisticsController.getInstance()
                        .recordBi(AppContextHolder.getContext(), 1, 18, 1)
                    // measure(0, 0) measures with unspecified limits, giving the card's natural
                    // height. The slide then starts that many pixels below its resting place.
                    noPeriodLayout!!.measure(0, 0)
                    val height = if (noPeriodLayout != null) noPeriodLayout!!.measuredHeight else 0
                    val animator2 = ObjectAnimator.ofFloat(noPeriodLayout, "translationY", height.toFloat(), 0f)
                    animator2.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Once the card is in place, the content pager's bottom padding is set
                            // to the card height.
                            syncContentHeight()
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                    animator2.setDuration(150).start()
                } else {
                    // The card already matches the requested state, so there is nothing to
                    // animate.
                    if (noPeriodDataShown == show) {
                        return
                    }
                    noPeriodDataShown = show
                    // During the animation the button is INVISIBLE rather than GONE, so it still
                    // takes up space. It becomes GONE only at the end.
                    editPeriodText?.visibility = if (show) View.VISIBLE else View.INVISIBLE

                    val currentHeight =
                        if (noPeriodLayout != null) noPeriodLayout!!.measuredHeight else 0
                    editPeriodText?.measure(0, 0)
                    // Height change, for example: button 120px plus dp24Offset 72px gives 192px.
                    // From a current height of 300, showing grows to 492 and hiding shrinks to
                    // 108.
                    val editHeight = editPeriodText!!.measuredHeight + dp24Offset
                    val targetHeight = if (show) currentHeight + editHeight else currentHeight - editHeight
                    if (currentHeight == targetHeight) {
                        return
                    }
                    val animator = ValueAnimator.ofInt(
                        currentHeight,
                        targetHeight
                    )
                    // Each frame sets the card's height directly, so it stays at that fixed height
                    // after the animation ends.
                    animator.addUpdateListener { value ->
                        val lp = noPeriodLayout?.layoutParams
                        lp?.height = value.animatedValue as Int
                        noPeriodLayout?.setLayoutParams(lp)
                    }
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            // Sets the padding from the card's measured height when the animation
                            // ends, then hides the button fully if it was being removed.
                            syncContentHeight()
                            editPeriodText?.visibility = if (show) View.VISIBLE else View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                    animator.setDuration(150).start()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 同步内容区高度为底部无经期卡片的高度
     */
    private fun syncContentHeight() {
        if (noPeriodLayout != null) {
            val noPeriodViewHeight = noPeriodLayout!!.measuredHeight
            // Sets the content pager's bottom padding to the card height, so the last content is
            // not hidden behind the card.
            contentPager?.bottomPadding = noPeriodViewHeight
        }
    }

    /**
     * 隐藏底部无经期记录卡片（带下滑消失动画）
     */
    fun hideNoPeriodDataUI() {
        try {
            if (noPeriodLayout != null && noPeriodLayout!!.visibility == View.VISIBLE) {
                // 内容区恢复高度
                contentPager?.bottomPadding = 0
                val height = if (noPeriodLayout != null) noPeriodLayout!!.measuredHeight else 0
                // Slides the card down by its own measured height, until it is off its resting
                // place.
                val animator = ObjectAnimator.ofFloat(noPeriodLayout, "translationY", 0f, height.toFloat())
                animator.setDuration(150)
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Once hidden, the card's height goes back to wrap_content. This drops any
                        // fixed height left by the resize animation, so the next show measures its
                        // natural height.
                        noPeriodLayout?.visibility = View.GONE
                        // 动画结束后还原容器高度
                        val lp = noPeriodLayout?.layoutParams
                        lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        noPeriodLayout?.setLayoutParams(lp)
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                animator.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 显示付费引导弹窗
     * @param position 当前选中的页面索引
     */
    fun showPremiumDialog(position: Int) {
        // Does nothing if a dialog is already showing, or if the request comes from a page that is
        // no longer the current one.
        if (premiumDialogShowing || position != currentPosition) {
            return
        }
        val subscribePayParams = SubscribePayParams()
        // The same package code and display key are set here and also passed directly to
        // handlePremiumItemClick below.
        subscribePayParams.force_show_premium_dialog = true
        subscribePayParams.package_code = "quavolix1.5-1"
        subscribePayParams.display_key = "today_guidance"
        subscribePayParams.from_source_id = "10"
        val subscribeExsParams = SubscribeExsParams()
        subscribeExsParams.dialog_close_icon_visible = View.GONE
        subscribeExsParams.dialog_translucent_background_visible = View.GONE
        // The dialog has no close icon and no translucent background, and its flags are set
        // through SubscribeExsParams.
        subscribeExsParams.dialog_disable_keycode_back_with_finish_activity = true
        subscribeExsParams.dialog_dismiss_dialog_anim = false
        subscribeExsParams.dialog_window_flag = Pair(32, 32)
        PremiumController.handlePremiumItemClick(
            "quavolix1.5-1",
            "today_guidance",
            subscribePayParams,
            subscribeExsParams,
            object : PremiumCallback() {
                override fun onResult(isSuccess: Boolean?) {
                    // The purchase result is passed to handleResult; a successful purchase is
                    // broadcast there.
                    handleResult(isSuccess!!)
                }

                override fun onDialogStateChange(
                    dialog: PremiumSkuListDialog?,
                    isShow: Boolean?,
                    height: Int?
                ) {
                    // Each show or hide of the dialog updates the showing flag and the content
                    // padding.
                    handleDialogState(dialog, isShow!!, height!!)
                }
            }
        )
    }

    private fun handleDialogState(dialog: PremiumSkuListDialog?, isShow: Boolean, height: Int) {
        // The content pager's bottom padding is set to the height the dialog reports, so pages
        // stay visible above it.
        setPremiumDialogisShow(isShow)
        contentPager?.setPadding(
            contentPager!!.left,
            contentPager!!.top,
            contentPager!!.paddingRight,
            height
        )
    }

    private fun handleResult(isBuySuccess: Boolean) {
        if (isBuySuccess) {
            // Posts to the default EventBus so any subscribed screens can respond to the purchase.
            EventBus.getDefault().post(PremiumPurchaseEvent())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.disableAndroid15EdgeToEdge = true
        super.onCreate(savedInstanceState)
        try {
            val noLeft = DeviceUtils2.dpToPx(
                applicationContext,
                50f
            )
            val screenWidth = DeviceUtils2.getDisplayWidth(
                applicationContext
            )
            // Passes a left value of 50dp and the full display width as the no-swipe range for the
            // base activity.
            setNoSwipeRange(noLeft, screenWidth, 0, 0)
            // Data first, because initView builds the adapters from calendars and
            // selectedPosition.
            initData()
            initView()
            initTitle()
            setListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 重置圆环动画基准值
        TodayReportPeriodV3CircleView.lastValue = 0f
        // Re-enables the shared controller instance and clears its recorded exposures, so a new
        // instance of this screen starts from that reset state.
        TodayReportV3Controller.getInstance3().setEnabled(true)
        TodayReportV3Controller.getInstance3().clearExposed()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_today_report_v3
    }
}
