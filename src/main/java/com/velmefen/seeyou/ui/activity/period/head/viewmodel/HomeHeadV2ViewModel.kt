/*
 * Drives the period header on the home screen: views are looked up once from the holder's root
 * view, and the title and subtitle are first filled from a cache and then replaced by a background
 * load. That load also picks the switch label, the edit-flow button and whether the yima area is
 * shown, while today's fertility value is loaded asynchronously and written as a sized span. An
 * edit runs through HomeYimaHelper callbacks: onStart saves and swaps the header texts,
 * onRangeChanged may open a bottom dialog for flow and tongjing, and confirming that dialog saves
 * the record on a task and reloads the header. The flags flowEditing, pendingSave and
 * pendingTongjing carry state between those callbacks, and clicks, exposures and edit steps are
 * reported through trackBiEvent or PeriodHomeStatisticsController.
 */
package com.velmefen.seeyou.ui.activity.period.head.viewmodel

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.velmefen.seeyou.R
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity
import com.velmefen.seeyou.ui.activity.new_home.helper.cache.HomeHeaderFlipCache
import com.velmefen.seeyou.ui.activity.period.head.view.HomeYimaHelper
import com.velmefen.seeyou.ui.activity.period.head.view.TongjingLiuliangBottomDialog
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadV2Model
import com.velmefen.seeyou.ui.application.controller.door.InviteCommentManager
import com.velmefen.seeyou.ui.view.AutoSizeTextView
import com.quavolix.calendar.activity.nortevel.controller.NorteVelChartController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.crsdk.CalendarAdManager
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager2
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3
import com.quavolix.calendar.util.BitmapRtlUtil
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarPrefs
import com.quavolix.calendar.util.date.DateUtil
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.util.panel.BasePanelView
import com.quavolix.chartview.util.ChartUtils2
import com.oblatia.dilutions.Router
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.home.tips.model.PointModel
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import analytics.exposure.ExposureListener
import app.AppContextHolder
import app.event2.CodedEvent
import org.greenrobot.eventbus.EventBus
import summary.SummaryItem
import summary.SummarySelection
import summary.SummaryState
import java.util.Calendar
import java.util.HashMap

/**
 * config may be null; then every view field below is null and each view update becomes a no-op
 * through the safe calls. isSybero blocks title and subtitle writes made through setTitleText and
 * setSubTitleText. showTodayView is compared with true, so null hides the head title just like
 * false.
 */
class HomeHeadV2ViewModel(
    private val config: HomeHeadHolder?,
    val isSybero: Boolean,
    val showTodayView: Boolean? = true
) {
    
    /**
     * These codes end up in the map built by buildBiParams: TYPE_, FLOW_ and MENALGIA_ values are
     * sent as title_jingqitool, while SOURCE_ and PATH_ values are sent as path or switch. The
     * groups reuse small numbers; for example, 1 is TYPE_PERIOD_START, SOURCE_DEFAULT, PATH_TODAY
     * and FLOW_LIGHT at once, so the key carries the meaning. NO_TYPE marks "no mode" and
     * suppresses the event in onConfirmFlags.
     */
    companion object {
        const val NO_TYPE = -1
        const val TYPE_PERIOD_START = 1
        const val TYPE_PERIOD_CHANGE = 3
        const val TYPE_PERIOD_END = 2
        
        const val SOURCE_NONE = 0
        const val SOURCE_DEFAULT = 1
        
        const val PATH_TODAY = 1
        const val PATH_SWITCH = 2
        
        const val FLOW_LIGHT = 1
        const val FLOW_MEDIUM = 2
        const val FLOW_HEAVY = 3
        
        const val MENALGIA_LIGHT = 4
        const val MENALGIA_HEAVY = 5
    }

    private val TAG = "HomeHeadV2ViewModel"

    /**
     * Each view is looked up once, at construction, from config.rootView. An id that is not in the
     * layout gives null, and every later update to that view is skipped.
     */
    private val titleView: TextView? = config?.rootView?.findViewById(R.id.tvHomePeriodTitle)
    private val rlTopContent: View? = config?.rootView?.findViewById(R.id.rl_top_content)
    private val subTitleView: AutoSizeTextView? = config?.rootView?.findViewById(R.id.tvHomePeriodSubTitle)
    private val switchTextView: TextView? = config?.rootView?.findViewById(R.id.tv_lhnmhvh_v2_switch_text)
    private val editFlowView: TextView? = config?.rootView?.findViewById(R.id.tv_lhnmhvh_v2_edit_flow)
    private val yimaView: TextView? = config?.rootView?.findViewById(R.id.radiogroup_yima)
    private val yimaComeView: View? = config?.rootView?.findViewById(R.id.radiogroup_yima_bi_come)
    private val yimaGoView: View? = config?.rootView?.findViewById(R.id.radiogroup_yima_bi_go)
    private val leftClickView: View? = config?.rootView?.findViewById(R.id.v_lhnmhvh_v2_left_click)
    private val rightClickView: View? = config?.rootView?.findViewById(R.id.v_lhnmhvh_v2_right_click)
    private val rightLayout: View? = config?.rootView?.findViewById(R.id.lhnmhvh_right_layout)
    private val yimaLayout: View? = config?.rootView?.findViewById(R.id.rl_yima_layout)
    private val contentView: View? = config?.rootView?.findViewById(R.id.rlContent)
    private val whiteBgView: View? = config?.rootView?.findViewById(R.id.iv_white_bg)
    /**
     * Source of the header texts, mode, red-dot flag and period state. loadHeadInfoAsync calls it
     * inside a task, while getStatsValue calls it on the caller's thread.
     */
    private val statsHelper = HomeHeadHelper()

    /**
     * Gets the same rlContent view as contentView and the holder's activity, and either may be
     * null. bindClickListeners registers the edit callbacks on it, and onFinish of the header load
     * pushes the period state into it.
     */
    private val panelView: HomeYimaHelper = HomeYimaHelper(config?.activity, config?.rootView?.findViewById(R.id.rlContent))
    private val norteVelController: NorteVelChartController = NorteVelChartController()
    /**
     * True after a header load whose stats value was not 2. refreshAnalysisCard uses it to show
     * the right layout again.
     */
    private var headPanelShown = false
    private var lastTimestamp = 0L
    /**
     * Copies of the header texts taken in onStart and restored in onToggle. An empty copy is not
     * restored, so the edit prompt stays in that view.
     */
    private var titleStr: String = ""
    private var subTitleStr: String = ""
    /**
     * Set by onStart and cleared at the end of onRangeChanged. Only while it is set does a range
     * change compute the period end and then either save or open the dialog.
     */
    private var flowEditing = false
    /**
     * Set when onToggle reports bOk. It is cleared by the direct save in onRangeChanged, or used
     * up by the dialog's cancel, which then schedules the comment check.
     */
    private var pendingSave = false
    /**
     * Set when onRangeChanged hands the period update to the dialog. The dialog's confirm or
     * cancel then runs updatePeriod once and clears it.
     */
    private var pendingTongjing = false
    /**
     * Written by showYimaLayout when it is called, before any fade-out has finished, and also by
     * setYimaShown from outside.
     */
    private var yimaShown = false
    /**
     * Last list delivered by loadPointsAsync, reset to null when the cycle check reports an
     * irregular cycle.
     */
    private var pointModels: List<PointModel>? = null
    /**
     * Outer listener that panel events are forwarded to; setCallback keeps only the latest one.
     */
    private var callback: HomeYimaHelper.PeriodUiCallback? = null

    private val rootView: View? = config?.rootView?.findViewById(R.id.v_lhnmhvh_root)
    private val analysisCard: CardView? = config?.rootView?.findViewById(R.id.head_v2_analysis_cv)
    private val fertilityLayout: LinearLayout? = config?.rootView?.findViewById(R.id.head_v2_fertility_ll)
    private val fertilityValueView: TextView? = config?.rootView?.findViewById(R.id.head_v2_fertility_value_tv)

    private val headTitleView: TextView? = config?.rootView?.findViewById(R.id.head_v2_title_tv)
    
    /**
     * A single try wraps the four steps in order, so an exception in an earlier step skips the
     * later ones; for example, a throw in initHeader leaves no click listeners bound. initHeader
     * runs first, so the cached texts and the "--%" placeholder are in place before
     * observeFertility's async result can overwrite the fertility value.
     */
    init {
        try {
            initHeader()
            observeFertility()
            bindClickListeners()
            bindAnalyticsExposure()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the helper synchronously on the caller's thread, unlike the header load, which reads
     * the same value inside a task.
     */
    fun getStatsValue(): Int {
        return statsHelper.getPeriodState()
    }

    fun isYimaShown(): Boolean {
        return yimaShown
    }

    /**
     * Synchronized on this model. The visibility check means the arrow is mirrored and an ad load
     * requested only when the card changes from hidden to visible, and the ad load additionally
     * needs an activity on the holder.
     */
    @Synchronized
    fun showAnalysisCard() {
        if(analysisCard?.visibility != View.VISIBLE) {
            analysisCard?.visibility = View.VISIBLE
            val ivAnalysisArrow = config?.rootView?.findViewById<ImageView>(R.id.iv_analysis_arrow)
            BitmapRtlUtil.mirrorDrawable(ivAnalysisArrow)
            if (config?.activity != null) {
                CalendarAdManager.loadAd()
            }
        }
    }

    fun onHomeEvent(message: SummaryItem) {
    }

    /**
     * Both summary events only make the analysis card visible; once it is shown, repeated events
     * do nothing more.
     */
    fun onRecordEvent(message: SummarySelection) {
        showAnalysisCard()
    }

    fun onCalendarEvent(message: SummaryState) {
        showAnalysisCard()
    }

    /**
     * A null showTodayView hides the head title. The analysis arrow is mirrored through
     * BitmapRtlUtil at construction, whether or not the card is visible.
     */
    private fun initHeader() {
        headTitleView?.visibility = if (showTodayView == true) View.VISIBLE else View.GONE
        loadHeadCache()
        BitmapRtlUtil.mirrorDrawable(config?.rootView?.findViewById(R.id.iv_analysis_arrow))
    }

    fun setTitleText(str: String) {
        // In sybero mode the title is never written, neither from the cache nor from the async
        // load.
        if (isSybero) {
            return
        }
        titleView?.text = str
    }

    /**
     * Subtitle counterpart of setTitleText, with the same sybero guard.
     */
    fun setSubTitleText(str: String) {
        if (isSybero) {
            return
        }
        subTitleView?.text = str
    }

    /**
     * A null cache leaves both texts untouched, while null fields in a present cache write empty
     * strings. Exceptions from the cache are printed and swallowed, so construction continues.
     */
    private fun loadHeadCache() {
        try {
            val cache = HomeHeaderFlipCache.getInstance().getHeadInfoV2Cache()
            if (cache != null) {
                setTitleText(cache.titleStr ?: "")
                setSubTitleText(cache.subTitleStr ?: "")
            }
            // Outside sybero mode, the placeholder always overwrites the shown value until
            // observeFertility fills it in.
            if (isSybero) {
                val text = fertilityValueView?.text
                // Keep an already shown fertility value
                if (text != null && text != "--%") {
                    return
                }
                fertilityValueView?.text = "--%"
            }else {
                fertilityValueView?.text = "--%"
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCallback(callback: HomeYimaHelper.PeriodUiCallback) {
        this.callback = callback
    }

    fun setYimaShown(isShown: Boolean) {
        yimaShown = isShown
    }

    /**
     * Each call queues a new background load; nothing here cancels a load that is already queued.
     */
    fun reloadHeadInfo() {
        loadHeadInfoAsync()
    }

    /**
     * Stores the model on the holder and then reloads. With a null config the model is dropped,
     * but the reload still runs.
     */
    fun bindHomeModel(item: HomeHeadV2Model) {
        try {
            config?.model = item
            reloadHeadInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides the card unless CalendarPrefs reports a pending period-report red dot. It also shows
     * the right layout again if the last header load marked the panel as shown.
     */
    fun refreshAnalysisCard() {
        if (analysisCard?.visibility != View.GONE
            && !CalendarPrefs.getInstance().hasPeriodReportRedHot()
        ) {
            analysisCard?.visibility = View.GONE
        }
        if (headPanelShown) {
            rightLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Restarts the whole async check and point load; the callback that arrives last sets the
     * value.
     */
    fun refreshFertility() {
        observeFertility()
    }

    /**
     * Starts SeeyouActivity from the application context, so FLAG_ACTIVITY_NEW_TASK is needed to
     * launch outside an activity context. CLEAR_TOP finishes activities above an existing
     * SeeyouActivity instance, and the intent carries bJumpCalendar as true.
     */
    @SuppressLint("StartActivityUseError")
    private fun launchCalendarActivity() {
        val context = AppContextHolder.getContext()
        val intent = Intent(context, SeeyouActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("bJumpCalendar", true)
        context.startActivity(intent)
    }

    /**
     * Two chained async calls: checkRegularCycleAsync first, then loadPointsAsync only for a
     * regular cycle. Both results arrive untyped and are cast, so a result of another type throws
     * inside the callback. For an irregular cycle the points are dropped and the placeholder is
     * shown.
     */
    private fun observeFertility() {
        norteVelController.checkRegularCycleAsync { isRegular ->
            if (isRegular as Boolean) {
                norteVelController.loadPointsAsync(AppContextHolder.getContext()) { points ->
                    pointModels = points as List<PointModel>
                    // Every point flagged isToday writes the field, so if there are several the
                    // last one wins. With none, the previous text stays.
                    for (point in points) {
                        if (point.isToday) {
                            // A percent sign is appended before splitting. A null first part shows
                            // as 0 and a null second part as .0%, so two null parts read 0.0%.
                            // Only the first part is enlarged to 20 dp, with no space and no bold.
                            val javaClass = ChartUtils2.splitValue(point.value.toString() + "%")
                            fertilityValueView?.let {
                                setBoldValueText(
                                    AppContextHolder.getContext(),
                                    it, javaClass[0] ?: "0",
                                    javaClass[1] ?: ".0%",
                                    20, false, false
                                )
                            }
                        }
                    }
                }
            } else {
                pointModels = null
                fertilityValueView?.text = "--%"
            }
        }
    }

    /**
     * onExcute gathers all helper values inside a task and packs them into a Quintuple, and
     * onFinish applies them to the views. The cache stores the raw day text and hint rather than
     * the hint-substituted pair, so a later loadHeadCache shows those raw texts.
     */
    private fun loadHeadInfoAsync() {
        TaskGroupHelper.addTask(
            AppContextHolder.getContext(),
            object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    var dayTextResult: String
                    var modeResult: Int = NO_TYPE
                    return try {
                        val pair = statsHelper.getHomeDayText()
                        dayTextResult = pair.first
                        modeResult = pair.second
                        val pair1 = statsHelper.getPeriodDayHint()
                        val hintLeft = pair1.first
                        val hintRight = pair1.second
                        val hint = statsHelper.getHint()
                        val showTopPointRedHot = statsHelper.shouldRemindRecord()
                        val statsValue = statsHelper.getPeriodState()
                        try {
                            // If the cache write fails, the cache is cleared so that an older
                            // entry does not survive.
                            HomeHeaderFlipCache.getInstance().saveHeadInfoV2Cache(HomeHeadV2InfoCache(dayTextResult, hint))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            HomeHeaderFlipCache.getInstance().clearHeadInfoV2Cache()
                        }
                        // A non-empty period-day hint replaces both title and subtitle
                        Quintuple(
                            if (hintLeft.isNotEmpty()) hintLeft else dayTextResult,
                            if (hintLeft.isNotEmpty()) hintRight else hint,
                            modeResult,
                            showTopPointRedHot,
                            statsValue
                        )
                    } catch (e: Exception) {
                        // Any failure in the helper calls clears the cache and returns a plain
                        // object. onFinish does not treat that as a Quintuple, so the views keep
                        // their texts and only the subtitle arrow is set.
                        HomeHeaderFlipCache.getInstance().clearHeadInfoV2Cache()
                        Any()
                    }
                }

                override fun onFinish(result: Any?) {
                    try {
                        // Each field is read with a safe cast and then defaulted, so a field of
                        // the wrong type becomes 0 or false instead of throwing.
                        if (result is Quintuple<*, *, *, *, *>) {
                            val dayTextResult = result.first as? String
                            if (dayTextResult != null) {
                                setTitleText(dayTextResult)
                            }
                            val hint = result.second as? String
                            if (hint != null) {
                                setSubTitleText(hint)
                            }
                            val modeResult = result.third as? Int
                            val showTopPointRedHot = result.fourth as? Boolean
                            val statsValue = result.fifth as? Int

                            val modeResultSafe = modeResult ?: 0
                            val showTopPointRedHotSafe = showTopPointRedHot ?: false
                            val statsValueSafe = statsValue ?: 0

                            // The red-dot flag takes priority over the mode. For example, mode 2
                            // with the flag set shows summary_period_follow, mode 2 without it
                            // shows string_4, and NO_TYPE (-1) or 1 both fall to string_3.
                            val switchText = when {
                                showTopPointRedHotSafe -> DynamicLangController.getPluginString(R.string.summary_period_follow)
                                modeResultSafe == 1 -> DynamicLangController.getPluginString(R.string.app_HomeHeadV2ViewModel_string_3)
                                modeResultSafe == 2 -> DynamicLangController.getPluginString(R.string.app_HomeHeadV2ViewModel_string_4)
                                else -> DynamicLangController.getPluginString(R.string.app_HomeHeadV2ViewModel_string_3)
                            }
                            // A stats value of 2 hides the right layout and fades the yima area
                            // out. Any other value shows both at once and records the panel as
                            // shown for refreshAnalysisCard.
                            if (statsValueSafe == 2) {
                                rightLayout?.visibility = View.GONE
                                showYimaLayout(false)
                                headPanelShown = false
                            } else {
                                headPanelShown = true
                                rightLayout?.visibility = View.VISIBLE
                                showYimaLayout(true)
                            }
                            switchTextView?.text = switchText
                            // Only mode 1 counts as come, so NO_TYPE and 2 both pass false.
                            val isCome = modeResultSafe == 1
                            // A stats value of 0 maps to SOURCE_NONE and every other value to
                            // SOURCE_DEFAULT; for example, 2 becomes 1.
                            panelView.applyPeriodState(isCome, if (statsValueSafe == SOURCE_NONE) SOURCE_NONE else SOURCE_DEFAULT)
                            // With the red-dot flag set, the edit-flow button is shown and all
                            // three yima views are hidden. Otherwise the yima label is shown
                            // together with the come or go marker chosen by isCome.
                            if (showTopPointRedHotSafe) {
                                editFlowView?.visibility = View.VISIBLE
                                hideYimaViews(isCome)
                            } else {
                                editFlowView?.visibility = View.GONE
                                updateYimaViews(isCome)
                            }
                        }
                        // The subtitle's right arrow is set after every load, including a failed
                        // one, using the mirrored drawable in RTL layouts.
                        subTitleView?.setRightDrawableResource(
                            if (BitmapRtlUtil.isRtlLayout()) R.drawable.today_alb_arrow_zuo else R.drawable.today_topcard_arrow
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Carries the five results from onExcute to onFinish in this order: title, subtitle, mode,
     * red-dot flag and stats value. toString prints the values in parentheses without field names.
     */
    data class Quintuple<A, B, C, D, E>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D,
        val fifth: E
    ) {
        override fun toString(): String {
            return "($first, $second, $third, $fourth, $fifth)"
        }
    }

    /**
     * Shows the yima label and exactly one of the come and go markers.
     */
    private fun updateYimaViews(isCome: Boolean) {
        yimaView?.visibility = View.VISIBLE
        if (isCome) {
            yimaComeView?.visibility = View.VISIBLE
            yimaGoView?.visibility = View.GONE
        } else {
            yimaComeView?.visibility = View.GONE
            yimaGoView?.visibility = View.VISIBLE
        }
    }

    /**
     * All three views are hidden for either value of isCome.
     */
    private fun hideYimaViews(isCome: Boolean) {
        yimaView?.visibility = View.GONE
        yimaComeView?.visibility = View.GONE
        yimaGoView?.visibility = View.GONE
    }

    /**
     * The edit-flow button opens the dialog with path 2, which onConfirmFlags later sends as
     * path_jingqitool. The left and right click areas open the same report route and differ only
     * in the module they record.
     */
    private fun bindClickListeners() {
        editFlowView?.setOnClickListener {
            showPeriodPanel(2, null)
        }
        leftClickView?.setOnClickListener {
            openPeriodInfoReport()
        }
        rightClickView?.setOnClickListener {
            openPeriodFlowReport()
        }
        // Every override except onSaved forwards to the outer callback before doing its own work,
        // so the outer listener still sees the event if the local handling throws.
        panelView.setCallbackListener(
            object : HomeYimaHelper.PeriodUiCallback {
                override fun onCancelled() {
                    callback?.onCancelled()
                    // A cancel is reported as TYPE_PERIOD_END with SOURCE_NONE in the switch slot.
                    trackBiEvent(1, TYPE_PERIOD_END, null, SOURCE_NONE, null)
                }

                override fun onRangeChanged(calendar: Calendar, model: PeriodModel?) {
                    callback?.onRangeChanged(calendar, model)
                    try {
                        val now = Calendar.getInstance()
                        // Only a range change that follows onStart runs the save logic.
                        // flowEditing is cleared at the end unless something before it throws, so
                        // a second change without a new onStart is only forwarded.
                        if (flowEditing) {
                            // With no current period, nothing is saved or tracked for this change.
                            val duration = CalendarController2.getInstance().currentPeriodManager.currentPeriod
                            if (duration != null) {
                                trackBiEvent(
                                    1,
                                    TYPE_PERIOD_START,
                                    null,
                                    PATH_TODAY,
                                    calendar
                                )
                                // The end date is the start plus periodLength - 1 days, set
                                // through field 6, which is Calendar.DAY_OF_YEAR. For example, a
                                // start on day 100 with length 5 gives day 104, and the lenient
                                // Calendar carries a sum past the year's end into the next year.
                                val endCal = Calendar.getInstance()
                                val startCal = duration.startCalendar
                                endCal.timeInMillis = startCal.timeInMillis
                                endCal.set(
                                    6,
                                    endCal.get(6) + (CalendarController2.getInstance().currentPeriodManager.periodLength - 1)
                                )
                                val daysBetween = DateUtil.getInstance()
                                    .daysBetween(endCal, now.clone() as Calendar)
                                // A negative count from daysBetween hands the period update to the
                                // dialog by setting pendingTongjing. Otherwise the period is
                                // updated here, the comment check is scheduled and any pending
                                // save is dropped.
                                if (daysBetween < 0) {
                                    pendingTongjing = true
                                    showPeriodPanel(PATH_TODAY, model)
                                } else {
                                    pendingTongjing = false
                                    SummaryPeriodDaysManager3.getInstance().updatePeriod(model, true, PATH_TODAY)
                                    InviteCommentManager.getInstance().scheduleCheck(
                                        AppContextHolder.getContext(),
                                        PATH_TODAY
                                    )
                                    pendingSave = false
                                }
                            }
                        }
                        flowEditing = false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onSaved() {
                    trackBiEvent(1, TYPE_PERIOD_START, null, SOURCE_NONE, null)
                }

                // Saves the current texts before swapping in the edit prompts, so onToggle can put
                // them back.
                override fun onStart() {
                    callback?.onStart()
                    try {
                        flowEditing = true
                        titleView?.let { titleStr = it.text.toString() }
                        subTitleView?.let { subTitleStr = it.text.toString() }
                        titleView?.text = DynamicLangController.getPluginString(R.string.app_HomeHeadV2ViewModel_string_1)
                        subTitleView?.text = DynamicLangController.getPluginString(R.string.app_HomeHeadV2ViewModel_string_2)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A change of start date schedules the comment check and reports TYPE_PERIOD_END,
                // with the chosen day sent as detail_date_jingqitool.
                override fun onStartChanged(calendar: Calendar) {
                    callback?.onStartChanged(calendar)
                    InviteCommentManager.getInstance().scheduleCheck(AppContextHolder.getContext(), PATH_TODAY)
                    trackBiEvent(1, TYPE_PERIOD_END, null, PATH_TODAY, calendar)
                }

                // bOk can only set pendingSave; false leaves an earlier pending save in place. The
                // saved texts are restored only when they are non-empty.
                override fun onToggle(bOk: Boolean) {
                    callback?.onToggle(bOk)
                    if (bOk) {
                        pendingSave = true
                    }
                    try {
                        if (titleStr.isNotEmpty()) {
                            titleView?.text = titleStr
                        }
                        if (subTitleStr.isNotEmpty()) {
                            subTitleView?.text = subTitleStr
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
        // Opens the analysis route with fromSourceId as the string "8", then hides the card, which
        // stays hidden until showAnalysisCard runs again.
        analysisCard?.setOnClickListener {
            val params = HashMap<String, Any>()
            params["fromSourceId"] = "8"
            Router.getInstance().openWithParams("oblatia:///analysis/intelMain", params)
            if (analysisCard?.visibility != View.GONE) {
                analysisCard?.visibility = View.GONE
            }
            PeriodHomeStatisticsController.getInstance().setCurrentModule(
                PeriodHomeStatisticsController.HomeModule.TYPE_ANALYSIS_CV
            )
        }
    }

    /**
     * Without a fragment, no exposure is registered, including the yima ones. The title, fertility
     * and analysis exposures mark their modules as shown, and the edit-flow exposure reports
     * TYPE_PERIOD_CHANGE through trackBiEvent type 3.
     */
    private fun bindAnalyticsExposure() {
        try {
            if (config?.fragment == null) {
                return
            }
            titleView?.let {
                AnalyticsAgent.trackClick(it, ExposureEntityBuilder.newBuilder().setFragment(config?.fragment).setEventName("tvTitle_v2_bi").setOnlyOnce(true).setExposureRatio(1.0f).setExposureListener(object : ExposureListener {
                    override fun onExposureCompelete(bReallyExposure: Boolean, str: String, biEntity: BiEntity) {
                        PeriodHomeStatisticsController.getInstance().showModule(
                            PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO
                        )
                    }

                    override fun onInterpectExposure(str: String, biEntity: BiEntity): Boolean {
                        return false
                    }
                }).build())
            }
            bindYimaExposure()
            editFlowView?.let {
                AnalyticsAgent.trackClick(it, ExposureEntityBuilder.newBuilder().setFragment(config?.fragment).setEventName("homeheadv2viewmodel_tvEditFlow").setOnlyOnce(true).setExposureRatio(1.0f).setExposureListener(object : ExposureListener {
                    override fun onExposureCompelete(bReallyExposure: Boolean, str: String, biEntity: BiEntity) {
                        trackBiEvent(3, TYPE_PERIOD_CHANGE, null, null, null)
                    }

                    override fun onInterpectExposure(str: String, biEntity: BiEntity): Boolean {
                        return false
                    }
                }).build())
            }
            fertilityLayout?.let {
                AnalyticsAgent.trackClick(it, ExposureEntityBuilder.newBuilder().setFragment(config?.fragment).setEventName("homeheadv2viewmodel_flower_78").setOnlyOnce(true).setExposureRatio(1.0f).setExposureListener(object : ExposureListener {
                    override fun onExposureCompelete(bReallyExposure: Boolean, str: String, biEntity: BiEntity) {
                        PeriodHomeStatisticsController.getInstance().showModule(
                            PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_FLOWER
                        )
                    }

                    override fun onInterpectExposure(str: String, biEntity: BiEntity): Boolean {
                        return false
                    }
                }).build())
            }
            analysisCard?.let {
                AnalyticsAgent.trackClick(it, ExposureEntityBuilder.newBuilder().setFragment(config?.fragment).setEventName("homeheadv2viewmodel_analysisCV_118").setOnlyOnce(true).setExposureRatio(1.0f).setExposureListener(object : ExposureListener {
                    override fun onExposureCompelete(bReallyExposure: Boolean, str: String, biEntity: BiEntity) {
                        PeriodHomeStatisticsController.getInstance().showModule(
                            PeriodHomeStatisticsController.HomeModule.TYPE_ANALYSIS_CV
                        )
                    }

                    override fun onInterpectExposure(str: String, biEntity: BiEntity): Boolean {
                        return false
                    }
                }).build())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The come and go markers report TYPE_PERIOD_START and TYPE_PERIOD_END as show events (type
     * 3), with no path, switch or date. It is called only from bindAnalyticsExposure, after the
     * fragment check.
     */
    private fun bindYimaExposure() {
        yimaComeView?.let {
            AnalyticsAgent.trackClick(it, ExposureEntityBuilder.newBuilder().setFragment(config?.fragment).setEventName("radiogroup_yima_bi_come").setOnlyOnce(true).setExposureRatio(1.0f).setExposureListener(object : ExposureListener {
                override fun onExposureCompelete(bReallyExposure: Boolean, str: String, biEntity: BiEntity) {
                    trackBiEvent(3, TYPE_PERIOD_START, null, null, null)
                }

                override fun onInterpectExposure(str: String, biEntity: BiEntity): Boolean {
                    return false
                }
            }).build())
        }
        yimaGoView?.let {
            AnalyticsAgent.trackClick(it, ExposureEntityBuilder.newBuilder().setFragment(config?.fragment).setEventName("radiogroup_yima_bi_go").setOnlyOnce(true).setExposureRatio(1.0f).setExposureListener(object : ExposureListener {
                override fun onExposureCompelete(bReallyExposure: Boolean, str: String, biEntity: BiEntity) {
                    trackBiEvent(3, TYPE_PERIOD_END, null, null, null)
                }

                override fun onInterpectExposure(str: String, biEntity: BiEntity): Boolean {
                    return false
                }
            }).build())
        }
    }

    /**
     * Does nothing without an activity. Today's record is fetched or created inside a task, and
     * the dialog opens only when that yields a CalendarRecordModel, so a failed lookup shows
     * nothing. Here path is used only for onConfirmFlags tracking, and model only for a deferred
     * updatePeriod.
     */
    private fun showPeriodPanel(path: Int?, model: PeriodModel?) {
        config?.activity?.let { activity ->
            TaskGroupHelper.addTask(
                AppContextHolder.getContext(),
                object : TaskGroupHelper.TaskCallback {
                    override fun onExcute(): Any? {
                        return try {
                            CalendarController2.getInstance().currentRecordManager.getOrCreateRecord(Calendar.getInstance())
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }

                    override fun onFinish(result: Any?) {
                        try {
                            if (result is CalendarRecordModel) {
                                val record = result
                                val dialog = TongjingLiuliangBottomDialog(activity, record)
                                dialog.setListener(
                                    object : TongjingLiuliangBottomDialog.Listener {
                                        override fun onConfirm(flow: Int, tongjing: Int) {
                                            try {
                                                // Runs the deferred period update first, once, if
                                                // onRangeChanged set pendingTongjing.
                                                if (pendingTongjing && model != null) {
                                                    SummaryPeriodDaysManager3.getInstance().updatePeriod(model, true, PATH_TODAY)
                                                    pendingTongjing = false
                                                }
                                                val summaryDayManager = SummaryPeriodDaysManager2.lazyInstance.value
                                                // The filters read the record's old flow and
                                                // menalgia before the new values are written.
                                                // saveSummaryDays needs those old states to choose
                                                // between update and refresh, so moving these lines
                                                // below the setters would make them see the new
                                                // values.
                                                val hasFlow = summaryDayManager.nonNegativeFilter.invoke(record.getmPeriod()) as Boolean
                                                val hasTongjing = summaryDayManager.positiveFilter.invoke(record.getMenalgia()) as Boolean
                                                record.setmPeriod(flow)
                                                record.getmDysmenorrhea().setMenalgia(tongjing)
                                                // After the record is stored, the callback sends
                                                // today's values onward, queues a header reload and
                                                // then records the summary days, in that order.
                                                saveRecordAsync(record) {
                                                    updateFlowAndMenalgia(record)
                                                    loadHeadInfoAsync()
                                                    saveSummaryDays(hasFlow, summaryDayManager, record, hasTongjing)
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }

                                        override fun onConfirmFlags(m1Flag: Boolean, m4Flag: Boolean) {
                                            // Flag mapping: both set gives MENALGIA_HEAVY (5),
                                            // only m1 gives FLOW_HEAVY (3), only m4 gives
                                            // MENALGIA_LIGHT (4), and neither sends no event.
                                            val type = when {
                                                m1Flag && m4Flag -> MENALGIA_HEAVY
                                                m1Flag && !m4Flag -> FLOW_HEAVY
                                                !m1Flag && m4Flag -> MENALGIA_LIGHT
                                                else -> NO_TYPE
                                            }
                                            if (type != NO_TYPE) {
                                                trackBiEvent(
                                                    1,
                                                    type,
                                                    path
                                                )
                                            }
                                        }

                                        // Cancelling still applies a deferred period update and
                                        // turns a pending save into a scheduled comment check;
                                        // onConfirm does not touch pendingSave.
                                        override fun onCancle() {
                                            if (pendingTongjing && model != null) {
                                                SummaryPeriodDaysManager3.getInstance().updatePeriod(model, true, PATH_TODAY)
                                                pendingTongjing = false
                                            }
                                            if (pendingSave) {
                                                InviteCommentManager.getInstance().scheduleCheck(AppContextHolder.getContext(), PATH_TODAY)
                                                pendingSave = false
                                            }
                                        }
                                    }
                                )
                                dialog.show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        }
    }

    /**
     * Only a record dated today is sent. Flow goes with kind 1 and is raised by one (a stored 0 is
     * sent as 1), while menalgia goes unchanged with kind 2.
     */
    private fun updateFlowAndMenalgia(record: CalendarRecordModel) {
        try {
            if (CalendarHelper.isSameDay(record.getmCalendar(), Calendar.getInstance())) {
                ProtocolInterpreter.getDefault()
                    .create(SeeyouRouterToCalendarStub::class.java)
                    .handleSendFlowAndMenalgia(record.getmPeriod() + 1, 1)
                ProtocolInterpreter.getDefault()
                    .create(SeeyouRouterToCalendarStub::class.java)
                    .handleSendFlowAndMenalgia(record.getmDysmenorrhea().menalgia, 2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one spannable in which the size span covers exactly the characters of boldText, and
     * the optional space sits between the two parts. boldSp is given in dp and converted to
     * pixels; for example, "23" plus ".5%" enlarges characters 0 to 2 only.
     */
    private fun setBoldValueText(
        context: Context,
        textView: TextView,
        boldText: String,
        normalText: String,
        boldSp: Int,
        showSpace: Boolean,
        bold: Boolean
    ) {
        val boldLen = boldText.length
        val builder = SpannableStringBuilder(
            boldText + (if (showSpace) " " else "") + normalText
        )
        builder.setSpan(
            AbsoluteSizeSpan(DeviceUtils2.dpToPx(context, boldSp.toFloat())),
            0, boldLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        if (bold) {
            builder.setSpan(
                StyleSpan(Typeface.BOLD),
                0, boldLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = builder
    }

    /**
     * A failed updateRecord is printed and the task still returns, so onFinish runs the callback,
     * notifyEnabledChanged and the coded event even when nothing was stored.
     */
    private fun saveRecordAsync(record: CalendarRecordModel, onFinish: BasePanelView.RecordUpdateCallback?) {
        TaskGroupHelper.addTask(
            AppContextHolder.getContext(),
            object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    try {
                        CalendarController2.getInstance().currentRecordManager.updateRecord(record)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return null
                }

                override fun onFinish(result: Any?) {
                    try {
                        onFinish?.run()
                        CalendarController2.getInstance().notifyEnabledChanged(false)
                        EventBus.getDefault().post(CodedEvent<Any?>(1012))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Chooses per field: a day that already had flow gets updateFlow, otherwise refreshFlow, and
     * menalgia follows the same pattern. Both use PATH_TODAY.
     */
    private fun saveSummaryDays(
        hadFlow: Boolean,
        summaryDayManager: SummaryPeriodDaysManager2,
        record: CalendarRecordModel,
        hadTongjing: Boolean
    ) {
        if (hadFlow) {
            summaryDayManager.updateFlow(record, PATH_TODAY)
        } else {
            summaryDayManager.refreshFlow(record, PATH_TODAY)
        }
        if (hadTongjing) {
            summaryDayManager.updateMenalgia(record, PATH_TODAY)
        } else {
            summaryDayManager.refreshMenalgia(record, PATH_TODAY)
        }
    }

    /**
     * Both report openers use the same route; only the module set afterwards differs, and here it
     * is the flower module.
     */
    private fun openPeriodFlowReport() {
        try {
            Router.getInstance().open("oblatia:///intel/today/report")
            PeriodHomeStatisticsController.getInstance().setCurrentModule(
                PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_FLOWER
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openPeriodInfoReport() {
        try {
            Router.getInstance().open("oblatia:///intel/today/report")
            PeriodHomeStatisticsController.getInstance().setCurrentModule(
                PeriodHomeStatisticsController.HomeModule.HOME_HEAD_PERIOD_INFO
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * type picks the reporting call: 1 for click, 2 for current module, 3 for show; any other type
     * is only logged. path is the third argument and switchType the fourth, so trackBiEvent(1,
     * TYPE_PERIOD_START, null, PATH_TODAY, cal) sends PATH_TODAY as switch_jingqitool.
     */
    private fun trackBiEvent(type: Int, title: Int, path: Int? = null, switchType: Int? = null, calendar: Calendar? = null) {
        try {
            val params = buildBiParams(title, path, switchType, calendar)
            Logger2.error(TAG, type.toString() + ":" + params)
            when (type) {
                1 -> {
                    PeriodHomeStatisticsController.getInstance().reportClickWithMap(
                        PeriodHomeStatisticsController.HomeModule.TYPE_HOME_PERIOD_EDIT_TOOLS,
                        params
                    )
                }
                2 -> {
                    PeriodHomeStatisticsController.getInstance().setCurrentModuleWithMap(
                        PeriodHomeStatisticsController.HomeModule.TYPE_HOME_PERIOD_EDIT_TOOLS,
                        params
                    )
                }
                3 -> {
                    PeriodHomeStatisticsController.getInstance().showModuleWithMap(
                        PeriodHomeStatisticsController.HomeModule.TYPE_HOME_PERIOD_EDIT_TOOLS,
                        params
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the title key is always present, and each nullable argument adds its key only when
     * given. For example, (3, 2, null, null) gives title_jingqitool=3 and path_jingqitool=2, and a
     * calendar adds its day as eight digits in yyyyMMdd form.
     */
    private fun buildBiParams(titleType: Int, pathType: Int? = null, switchType: Int? = null, calendar: Calendar? = null): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        try {
            params["title_jingqitool"] = titleType
            if (pathType != null) {
                params["path_jingqitool"] = pathType
            }
            if (switchType != null) {
                params["switch_jingqitool"] = switchType
            }
            if (calendar != null) {
                val formatter = DateFormatUtil.getFormatter()
                val dateStr = formatter.format("yyyyMMdd", calendar)
                params["detail_date_jingqitool"] = dateStr
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return params
    }

    /**
     * Showing is immediate at full alpha. Hiding fades both views from 1 to 0 over 150 ms, then
     * sets them GONE and restores alpha 1 so the next show starts opaque. yimaShown changes when
     * the method is called, before the fade ends.
     */
    private fun showYimaLayout(show: Boolean) {
        yimaShown = show
        if (show) {
            yimaLayout?.visibility = View.VISIBLE
            yimaLayout?.alpha = 1.0f
            whiteBgView?.visibility = View.VISIBLE
            whiteBgView?.alpha = 1.0f
        } else {
            val animYimaAlpha = ObjectAnimator.ofFloat(yimaLayout, "alpha", 1.0f, 0.0f)
            val animWhiteBgAlpha = ObjectAnimator.ofFloat(whiteBgView, "alpha", 1.0f, 0.0f)
            val set = AnimatorSet()
            set.play(animYimaAlpha).with(animWhiteBgAlpha)
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    yimaLayout?.visibility = View.GONE
                    yimaLayout?.alpha = 1.0f
                    whiteBgView?.visibility = View.GONE
                    whiteBgView?.alpha = 1.0f
                }
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            set.duration = 150
            set.start()
        }
    }
}
