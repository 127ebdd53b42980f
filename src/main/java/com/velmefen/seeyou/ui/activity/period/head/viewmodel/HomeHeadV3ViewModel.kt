/*
 * Drives a home-screen header: it ties a MagicIndicator tab strip to a ViewPager2 of content
 * pages, shows and hides an analysis card, and turns the yima panel's callbacks into statistics
 * reports and, in some cases, a flow/tongjing bottom dialog. Record and header work runs through
 * TaskGroupHelper tasks, and each onFinish treats its argument as the value its onExcute produced.
 * The flags periodEditing, cancelPending and tongjingPending carry state from the panel callbacks
 * into the dialog listener, which clears them on confirm or cancel. A confirmed dialog saves the
 * record, then reloads the header text, radio groups and panel state, and then updates the
 * summary.
 */
package com.velmefen.seeyou.ui.activity.period.head.viewmodel

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager2.widget.ViewPager2
import analytics.exposure.ExposureListener
import app.AppContextHolder
import app.account.mate.AccountMateManager
import app.event2.CodedEvent
import com.velmefen.seeyou.R
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController
import com.velmefen.seeyou.ui.activity.period.adapter.CalendarTabAdapter
import com.velmefen.seeyou.ui.activity.period.adapter.HomeHeadV3ViewAdapter
import com.velmefen.seeyou.ui.activity.period.head.view.HomeYimaHelper
import com.velmefen.seeyou.ui.activity.period.head.view.NoInterceptNavigator
import com.velmefen.seeyou.ui.activity.period.head.view.TongjingLiuliangBottomDialog
import com.velmefen.seeyou.ui.activity.period.model.HomeHeadV3Model
import com.velmefen.seeyou.ui.application.controller.door.InviteCommentManager
import com.quavolix.calendar.activity.nortevel.controller.NorteVelChartController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.crsdk.CalendarAdManager
import com.quavolix.calendar.model.CalendarRecordModel
import com.quavolix.calendar.model.PeriodModel
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager2
import com.quavolix.calendar.summary.controller.SummaryPeriodDaysManager3
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarPrefs
import com.quavolix.calendar.util.date.DateUtil
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.calendar.util.panel.BasePanelView
import com.oblatia.home.tips.model.PointModel
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.Logger2
import com.quavolix.utils.MagicIndicatorViewPage2Helper
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.dilutions.Router
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import summary.SummaryItem
import summary.SummarySelection
import summary.SummaryState
import java.util.Calendar

/**
 * 首页头部 ViewModel：
 * 1. 管理 ViewPager2 + MagicIndicator 的 tab 与内容页。
 * 2. 管理分析卡片的显隐与点击。
 * 3. 经期来/走入口与流量/痛经记录弹窗 — 委托给 HomeYimaHelper + TongjingLiuliangBottomDialog。
 */
class HomeHeadV3ViewModel(private val config: HomeHeadBinding?, val isSybero: Boolean) {

    /**
     * TYPE_* values tell the come, go and edit paths apart and are also sent as title or switch
     * values in statistics; STATE_* values are compared against the period state in
     * loadHeaderData.
     */
    companion object {
        const val TYPE_COME = 1
        const val TYPE_GO = 2
        const val TYPE_EDIT = 3
        /**
         * Returned by the dialog flag mapping when neither flag is set; FlowDialogTask then
         * reports nothing.
         */
        const val NO_SELECTION = -1

        const val CODE_FLOW_ONLY = 1
        const val CODE_TONGJING_ONLY = 2
        const val CODE_FLOW_AND_TONGJING = 3
        const val CODE_NEITHER_FLOW = 4
        // 5=大姨妈和痛经同时选择
        const val CODE_BOTH = 5
        /**
         * In loadHeaderData, STATE_HIDE hides the right layout and the yima panel, STATE_NONE maps
         * to 0 for applyPeriodState, and STATE_NONE is also the fallback when the period state
         * can't be read.
         */
        const val STATE_SHOW = 1
        const val STATE_HIDE = 2
        const val STATE_NONE = 0
        const val STATE_SELECTED = 1
    }

    /** 五元组：在后台任务与主线程之间传递头部数据。 */
    data class Quintuple<A, B, C, D, E>(val first: A, val second: B, val third: C, val four: D, val five: E)

    /**
     * All views are looked up once from config.rootView at construction; with a null config every
     * one is null, and every use goes through ?. so those calls do nothing.
     */
    private val rightLayout = config?.rootView?.findViewById<View>(R.id.lhnmhvh_right_layout)
    private val comeRadioGroup = config?.rootView?.findViewById<View>(R.id.radiogroup_yima_bi_come)
    private val goRadioGroup = config?.rootView?.findViewById<View>(R.id.radiogroup_yima_bi_go)
    private val switchTextView = config?.rootView?.findViewById<TextView>(R.id.tv_lhnmhvh_v3_switch_text)
    private val editFlowView = config?.rootView?.findViewById<TextView>(R.id.tv_lhnmhvh_v3_edit_flow)
    private val yimaTextView = config?.rootView?.findViewById<TextView>(R.id.radiogroup_yima)
    private val yimaLayout = config?.rootView?.findViewById<View>(R.id.rl_yima_layout)
    private val whiteBgView = config?.rootView?.findViewById<View>(R.id.iv_white_bg)
    /**
     * Supplies the day type, remind flag and period state for loadHeaderData and yimaState2.
     */
    private val yimaState = HomeHeadHelper()
    /**
     * Panel inside rlContent whose callbacks are wired in initListeners.
     */
    private val yimaPanel = HomeYimaHelper(config?.activity, config?.rootView?.findViewById<View>(R.id.rlContent))
    private val analysisCard = config?.rootView?.findViewById<CardView>(R.id.head_v3_analysis_cv)

    // ViewPager2 + MagicIndicator
    private val timeIndicator = config?.rootView?.findViewById<MagicIndicator>(R.id.home_head_v3_time_indicator)
    private val contentPager = config?.rootView?.findViewById<ViewPager2>(R.id.home_head_v3_content_vp2)
    private val navigator = NoInterceptNavigator(AppContextHolder.getContext())
    /**
     * The tab list of this adapter is also handed to pagerAdapter, so the tab strip and the pages
     * are built from the same list.
     */
    private val dateAdapter = CalendarTabAdapter()
    /**
     * Receives the same pager, the tab list and the current otherDataInfo; later refreshed through
     * updatePointModels, replaceOtherInfo, reloadPeriodStates and reloadSyberoEfficacy.
     */
    private val pagerAdapter = HomeHeadV3ViewAdapter(
        config?.fragment,
        contentPager,
        dateAdapter.tabs,
        config?.homeModel?.otherDataInfo,
    )

    private val norteVelController = NorteVelChartController()
    /**
     * Latest result of getTodayPoints, written in loadNorteVel's onFinish before it is passed to
     * the pager.
     */
    private var pointModels: List<PointModel>? = null

    /**
     * External listener set by setCallback; each panel event is forwarded to it first, except
     * onSaved, which is not forwarded.
     */
    private var callback: HomeYimaHelper.PeriodUiCallback? = null

    /**
     * Set by onStart and read and cleared by the next onRangeChanged, so only a range change that
     * follows a start runs the period branch.
     */
    private var periodEditing = false
    /**
     * Set when onToggle reports true; cleared in onRangeChanged when the period is committed at
     * once, or by the dialog's onCancle, which then schedules the comment check.
     */
    private var cancelPending = false
    /**
     * Set when onRangeChanged defers the period update to the dialog; the dialog then commits the
     * stored period model on confirm or on cancel and clears this flag.
     */
    private var tongjingPending = false

    /**
     * Written by setYimaVisible (outside mate mode) and by setYimaShown; read through
     * isYimaVisible.
     */
    private var yimaVisible = false

    private val tag = "HomeHeadV3ViewModel"

    /**
     * Read from yimaState on every access; nothing is cached.
     */
    val yimaState2: Int get() = yimaState.getPeriodState()

    /** 经期/排卵期入口是否已显示。 */
    val isYimaVisible: Boolean get() = yimaVisible

    /**
     * The pager must be set up before loadNorteVel, because that task's onFinish pushes points
     * into pagerAdapter. All four steps share one try, so an exception skips every step after it.
     */
    init {
        try {
            initViewPager()
            loadNorteVel()
            initListeners()
            bindEditFlowExposure()
        } catch (e: Exception) {
            // Only the stack trace is printed, so the view model stays usable with whichever steps
            // finished.
            e.printStackTrace()
        }
    }

    /**
     * Registers exposure tracking for the come and go radio groups and for the manual edit entry;
     * each tracker uses ratio 1.0 and reports with biType 3, which goes to showModuleWithMap.
     */
    private fun bindEditFlowExposure() {
        try {
            // 绑定单选按钮的 BI 曝光
            bindRadioExposure()

            // 绑定手动记录入口曝光
            config?.fragment?.let { fragment ->
                editFlowView?.let { view ->
                    AnalyticsAgent.trackClick(
                        view,
                        ExposureEntityBuilder.newBuilder()
                            .setFragment(fragment)
                            .setEventName("homeheadv2viewmodel_tvEditFlow")
                            .setEnabled(true)
                            .setExposureRatio(1.0f)
                            .setExposureListener(object : ExposureListener {
                                override fun onExposureCompelete(flat: Boolean, s: String, quavolixBiEntity: BiEntity) {
                                    // Reports title TYPE_EDIT with no path, switch or date.
                                    recordBiEvent(3, TYPE_EDIT, null, null, null)
                                }

                                override fun onInterpectExposure(
                                    s: String,
                                    quavolixBiEntity: BiEntity
                                ): Boolean {
                                    return false
                                }

                            })
                            .build()

                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each step assumes the one before it: the navigator needs its adapter before it is attached,
     * and the helper binds the indicator and pager only after the pager has its adapter.
     */
    private fun initViewPager() {
        // 1. 开启 skimOver 并设置 adapter
        navigator.setSkimOver(true)
        navigator.setAdapter(dateAdapter)
        // 2. 左右 padding 使用 item 宽度
        navigator.setLeftPadding(dateAdapter.getItemWidth())
        navigator.setRightPadding(dateAdapter.getItemWidth())
        // With a null config the indicator is null and the navigator is never attached.
        timeIndicator?.setNavigator(navigator)

        // 3. ViewPager 适配器
        contentPager?.adapter = pagerAdapter

        // 4. 绑定 MagicIndicator ↔ ViewPager
        MagicIndicatorViewPage2Helper.bind(timeIndicator, contentPager)

        // 5. 默认选中下标为 1 的 Tab
        contentPager?.setCurrentItem(1, false)
        // 6. 预加载全部页面
        contentPager?.offscreenPageLimit = dateAdapter.tabs.size
    }

    /**
     * Loads today's points in a task and pushes them into the pager; reloadNorteVel runs the same
     * load again.
     */
    private fun loadNorteVel() {
        TaskGroupHelper.addTask(
            AppContextHolder.getContext(),
            object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? = norteVelController.getTodayPoints()

                @Suppress("UNCHECKED_CAST")
                override fun onFinish(any: Any?) {
                    // The task result is expected to be a List of PointModel or null; a null
                    // result clears the pager's points.
                    pointModels = any as List<PointModel>?
                    pagerAdapter.updatePointModels(pointModels)
                }
            }
        )
    }

    // ======================== BI 上报 ========================

    private fun buildBiParams(
        titleJingqitool: Int,
        pathJingqitool: Int?,
        switchJingqitool: Int?,
        biCalendar: Calendar?,
    ): HashMap<String, Any> {
        // Optional values are added only when non-null, so the map has between one and four keys;
        // if date formatting throws, the map still holds the keys put before it.
        val params = HashMap<String, Any>()
        try {
            params["title_jingqitool"] = titleJingqitool
            if (pathJingqitool != null) params["path_jingqitool"] = pathJingqitool
            if (switchJingqitool != null) params["switch_jingqitool"] = switchJingqitool
            // Dates are formatted as yyyyMMdd, so a calendar on the fifth of March gives an
            // eight-digit string such as 20xx0305.
            if (biCalendar != null) params["detail_date_jingqitool"] = DateFormatUtil.getFormatter().format("yyyyMMdd", biCalendar)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return params
    }

    private fun recordBiEvent(
        biType: Int, titleJingqitool: Int, pathJingqitool: Int?, switchJingqitool: Int?, biCalendar: Calendar?,
    ) {
        try {
            val map = buildBiParams(titleJingqitool, pathJingqitool, switchJingqitool, biCalendar)
            // Log line only; for example biType 1 with title 1 and switch 1 logs something like
            // 1:{title_jingqitool=1, switch_jingqitool=1}, with key order up to HashMap.
            val key = "$biType:$map"
            Logger2.error(tag, key)
            // biType picks the reporting call: 1 reportClickWithMap, 2 setCurrentModuleWithMap, 3
            // showModuleWithMap; any other value is only logged.
            when (biType) {
                1 -> PeriodHomeStatisticsController.getInstance()
                    .reportClickWithMap(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_PERIOD_EDIT_TOOLS, map)

                2 -> PeriodHomeStatisticsController.getInstance()
                    .setCurrentModuleWithMap(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_PERIOD_EDIT_TOOLS, map)

                3 -> PeriodHomeStatisticsController.getInstance()
                    .showModuleWithMap(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_PERIOD_EDIT_TOOLS, map)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 记录日期为今天时，发送流量/痛经数据。 */
    private fun sendFlowAndMenalgia(result: CalendarRecordModel) {
        // Sends nothing unless the record's calendar falls on the current day.
        try {
            val today = Calendar.getInstance()
            if (CalendarHelper.isSameDay(result.getmCalendar(), today)) {
                // The stored period value is sent plus one under kind 1, so a stored 0 goes out as
                // 1; menalgia is sent unchanged under kind 2.
                ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java)
                    .handleSendFlowAndMenalgia(result.getmPeriod() + 1, 1)
                ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub::class.java).handleSendFlowAndMenalgia(result.getmDysmenorrhea().menalgia, 2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the click handlers and the panel callback; the callback relies on the pending flags
     * declared above.
     */
    private fun initListeners() {
        editFlowView?.setOnClickListener { onEditFlowClick(it) }
        yimaPanel.setCallbackListener(object : HomeYimaHelper.PeriodUiCallback {
            override fun onStart() {
                // Marks the start of an edit so the next onRangeChanged runs its period branch.
                callback?.onStart(); periodEditing = true
            }

            override fun onToggle(bOk: Boolean) {
                // Only a true toggle sets cancelPending; false leaves it as it was.
                callback?.onToggle(bOk); if (bOk) cancelPending = true
            }

            override fun onRangeChanged(
                biCalendar: Calendar, tempPeriodModel: PeriodModel?,
            ) {
                // The external callback is told first, even if the branch below throws.
                callback?.onRangeChanged(biCalendar, tempPeriodModel)
                try {
                    val now = Calendar.getInstance()
                    if (periodEditing) {
                        val periodManager = CalendarController2.getInstance().currentPeriodManager
                        // With no current period model nothing is reported or committed, but
                        // periodEditing is still reset below.
                        val currentPeriod = periodManager.getFirstModel()
                        if (currentPeriod != null) {
                            recordBiEvent(1, TYPE_COME, null, 1, biCalendar)
                            // Last day of the current period is start plus length minus one days;
                            // a start on day 60 with length 5 gives day 64, and Calendar's default
                            // lenient mode moves past year end into the next year.
                            val lastLastPeriod = Calendar.getInstance().apply {
                                timeInMillis = currentPeriod.startCalendar.timeInMillis
                                set(Calendar.DAY_OF_YEAR, get(Calendar.DAY_OF_YEAR) + (periodManager.getPeriodLength() - 1))
                            }
                            // A negative daysBetween from that last day to now defers the update:
                            // the dialog opens on the come path and commits tempPeriodModel
                            // itself; otherwise the period is committed here.
                            if (DateUtil.getInstance().daysBetween(lastLastPeriod, now.clone() as Calendar) < 0) {
                                tongjingPending = true
                                startEditFlow(TYPE_COME, tempPeriodModel)
                            } else {
                                tongjingPending = false
                                SummaryPeriodDaysManager3.getInstance().updatePeriod(tempPeriodModel, true, 1)
                                InviteCommentManager.getInstance().scheduleCheck(AppContextHolder.getContext(), 1)
                                // No dialog follows on this branch, so the toggle flag is cleared
                                // here instead of in onCancle.
                                cancelPending = false
                            }
                        }
                    }
                    // Resets after every range change; an exception earlier in the try skips this
                    // line and leaves the flag set.
                    periodEditing = false
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Every start change schedules the comment check and reports title 2 with switch
            // TYPE_COME and the changed date.
            override fun onStartChanged(biCalendar: Calendar) {
                callback?.onStartChanged(biCalendar)
                InviteCommentManager.getInstance().scheduleCheck(AppContextHolder.getContext(), 1)
                recordBiEvent(1, 2, null, TYPE_COME, biCalendar)
            }

            override fun onSaved() {
                // Reports only; the external callback is not told about saves.
                recordBiEvent(1, TYPE_COME, null, STATE_NONE, null)
            }

            override fun onCancelled() {
                // Forwards the cancel, then reports title 2 with switch STATE_NONE.
                callback?.onCancelled(); recordBiEvent(1, 2, null, STATE_NONE, null)
            }
        })
        analysisCard?.setOnClickListener { onAnalysisClick(it) }
    }

    /**
     * Go path with no period model, so the dialog's tongjingPending branch never commits a period
     * for this entry.
     */
    private fun onEditFlowClick(view: View?) {
        startEditFlow(TYPE_GO, null)
    }

    /**
     * Opens the analysis route with fromSourceId "8", then hides the card, so it stays hidden
     * until showAnalysisCard runs.
     */
    private fun onAnalysisClick(view: View?) {
        val map = HashMap<String, Any>()
        map["fromSourceId"] = "8"
        Router.getInstance().open("oblatia:///analysis/intelMain", map)
        if (analysisCard?.visibility != View.GONE) {
            analysisCard?.visibility = View.GONE
        }
    }

    private fun startEditFlow(path: Int?, tempPeriodModel: PeriodModel?) {
        // Without an activity no dialog can be shown, so nothing is queued.
        val activity = config?.activity ?: return
        TaskGroupHelper.addTask(
            AppContextHolder.getContext(),
            FlowDialogTask(activity, this, tempPeriodModel, path),
        )
    }

    /** 显示来/走 radio group 中的一个。 */
    private fun applyRadioState(isCome: Boolean) {
        // The label becomes visible and exactly one of the two groups is shown; hideRadioGroups
        // undoes this.
        yimaTextView?.visibility = View.VISIBLE
        if (isCome) {
            comeRadioGroup?.visibility = View.VISIBLE
            goRadioGroup?.visibility = View.GONE
        } else {
            comeRadioGroup?.visibility = View.GONE
            goRadioGroup?.visibility = View.VISIBLE
        }
    }

    /**
     * The callback runs from SaveRecordTask.onFinish, which runs it whether or not the update
     * threw.
     */
    private fun saveRecord(record: CalendarRecordModel, callback: BasePanelView.RecordUpdateCallback) {
        TaskGroupHelper.addTask(
            AppContextHolder.getContext(),
            SaveRecordTask(record, callback),
        )
    }

    /**
     * Reads the header state in a task, then applies text, visibility, panel state and radio
     * groups in onFinish.
     */
    private fun loadHeaderData() {
        TaskGroupHelper.addTask(
            AppContextHolder.getContext(),
            object : TaskGroupHelper.TaskCallback {
                override fun onExcute(): Any? {
                    return try {
                        val (dayText, dayType) = yimaState.getHomeDayText()
                        val reminderText = ""
                        val popTitle = ""
                        val remind = yimaState.shouldRemindRecord()
                        val periodState = yimaState.getPeriodState()
                        // onFinish reads only the third, fourth and fifth values; the first two
                        // are not read there.
                        Quintuple(reminderText, popTitle, dayType, remind, periodState)
                    } catch (e: Exception) {
                        // A plain Any fails the Quintuple check in onFinish, so on error only
                        // reloadPeriodStates runs.
                        Any()
                    }
                }

                override fun onFinish(result: Any?) {
                    try {
                        if (result is Quintuple<*, *, *, *, *>) {
                            // Safe casts give defaults when a value has the wrong type: day type
                            // 0, remind false, period state STATE_NONE.
                            val dayType = result.third as? Int ?: 0
                            val remind = result.four as? Boolean ?: false
                            val periodState = result.five as? Int ?: STATE_NONE

                            // remind takes precedence over day type, and any day type other than
                            // TYPE_COME or TYPE_GO falls back to the come string.
                            val displayText = when {
                                remind -> DynamicLangController.getPluginString(R.string.summary_period_follow)
                                dayType == TYPE_COME -> DynamicLangController.getPluginString(R.string.app_HomeHeadV2ViewModel_string_3)
                                dayType == TYPE_GO -> DynamicLangController.getPluginString(R.string.app_HomeHeadV2ViewModel_string_4)
                                else -> DynamicLangController.getPluginString(R.string.app_HomeHeadV2ViewModel_string_3)
                            }

                            // === 更新导航/日期行 + 排卵期/经期面板 ===
                            if (periodState == STATE_HIDE) {
                                // STATE_HIDE hides the right layout and fades out the yima panel;
                                // every other state shows both.
                                rightLayout?.visibility = View.GONE
                                setYimaVisible(false)
                            } else {
                                rightLayout?.visibility = View.VISIBLE
                                setYimaVisible(true)
                            }
                            switchTextView?.text = displayText
                            val isPeriod = dayType == TYPE_COME
                            // Example: day type TYPE_COME with state STATE_NONE calls
                            // applyPeriodState(true, 0); any other state passes 1.
                            yimaPanel.applyPeriodState(isPeriod, if (periodState == STATE_NONE) 0 else 1)
                            // With remind set the edit entry is shown and both radio groups are
                            // hidden; otherwise the entry is hidden and one group is shown.
                            if (remind) {
                                editFlowView?.visibility = View.VISIBLE
                                hideRadioGroups(isPeriod)
                            } else {
                                editFlowView?.visibility = View.GONE
                                applyRadioState(isPeriod)
                            }
                        }
                        // Runs whether or not the result was a Quintuple.
                        pagerAdapter.reloadPeriodStates()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            },
        )
    }

    /**
     * yima 可见性动画。
     */
    private fun setYimaVisible(isShowYimaView: Boolean) {
        // In mate mode the panel is hidden at once, without animation, and yimaVisible keeps its
        // old value.
        if (AccountMateManager.getInstance().isInMateMode2) {
            yimaLayout?.visibility = View.GONE
            return
        }
        yimaVisible = isShowYimaView
        if (isShowYimaView) {
            // Showing is immediate; alpha is forced to 1 in case a fade left it lower.
            yimaLayout?.visibility = View.VISIBLE
            yimaLayout?.alpha = 1f
            whiteBgView?.visibility = View.VISIBLE
            whiteBgView?.alpha = 1f
        } else {
            // Hiding fades the panel and the white background together from 1 to 0 over 150 ms.
            val translationObject = ObjectAnimator.ofFloat(yimaLayout, "alpha", 1.0f, 0.0f)
            val whiteBgAnimator = ObjectAnimator.ofFloat(whiteBgView, "alpha", 1.0f, 0.0f)
            val animatorSet = AnimatorSet().apply {
                play(translationObject).with(whiteBgAnimator)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {
                        // After the fade the views are made GONE and alpha is put back to 1, so a
                        // later show starts fully opaque; a cancelled fade skips this.
                        yimaLayout?.visibility = View.GONE
                        yimaLayout?.alpha = 1f
                        whiteBgView?.visibility = View.GONE
                        whiteBgView?.alpha = 1f
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
                duration = 150
            }
            animatorSet.start()
        }
    }

    /**
     * 隐藏来/走两个 radio group。
     */
    private fun hideRadioGroups(isPeriod: Boolean) {
        // All three views are hidden; the isPeriod argument is not read.
        yimaTextView?.visibility = View.GONE
        comeRadioGroup?.visibility = View.GONE
        goRadioGroup?.visibility = View.GONE
    }

    /**
     * Come exposure reports title TYPE_COME and go exposure reports title TYPE_GO, both with
     * biType 3 and no path, switch or date.
     */
    private fun bindRadioExposure() {
        //来
        comeRadioGroup?.let { view ->
            AnalyticsAgent.trackClick(
                view,
                ExposureEntityBuilder.newBuilder()
                    .setFragment(config?.fragment)
                    .setEventName("radiogroup_yima_bi_come")
                    .setEnabled(true)
                    .setExposureRatio(1.0f)
                    .setExposureListener(object : ExposureListener {
                        override fun onExposureCompelete(flat: Boolean, s: String, quavolixBiEntity: BiEntity) {
                            recordBiEvent(3, TYPE_COME, null, null, null)
                        }

                        override fun onInterpectExposure(
                            s: String,
                            quavolixBiEntity: BiEntity
                        ): Boolean {
                            return false
                        }

                    })
                    .build()

            )
        }
        //走
        goRadioGroup?.let { view ->
            AnalyticsAgent.trackClick(
                view,
                ExposureEntityBuilder.newBuilder()
                    .setFragment(config?.fragment)
                    .setEventName("radiogroup_yima_bi_go")
                    .setEnabled(true)
                    .setExposureRatio(1.0f)
                    .setExposureListener(object : ExposureListener {
                        override fun onExposureCompelete(flat: Boolean, s: String, quavolixBiEntity: BiEntity) {
                            recordBiEvent(3, TYPE_GO, null, null, null)
                        }

                        override fun onInterpectExposure(
                            s: String,
                            quavolixBiEntity: BiEntity
                        ): Boolean {
                            return false
                        }

                    })
                    .build()

            )
        }
    }

    /**
     * Loads or creates the record for the current time, then shows the flow/tongjing dialog bound
     * to it; the listener reads and clears the view model's pending flags.
     */
    class FlowDialogTask(
        private val activity: Activity,
        private val viewModel: HomeHeadV3ViewModel,
        private val periodModel: PeriodModel?,
        private val path: Int?,
    ) : TaskGroupHelper.TaskCallback {
        override fun onExcute(): Any? {
            return try {
                CalendarController2.getInstance().currentRecordManager.getOrCreateRecord(Calendar.getInstance())
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed load gives null, so no dialog is shown.
                null
            }
        }

        override fun onFinish(result: Any?) {
            try {
                // Any result other than a CalendarRecordModel shows nothing.
                if (result is CalendarRecordModel) {
                    val dialog = TongjingLiuliangBottomDialog(activity, result)
                    dialog.setListener(object : TongjingLiuliangBottomDialog.Listener {
                        override fun onConfirmFlags(isFlow: Boolean, isTongjing: Boolean) {
                            // Both flags give CODE_BOTH (5), flow alone 3, tongjing alone 4,
                            // neither NO_SELECTION; the code is sent as the title together with
                            // the entry path.
                            val code = when {
                                isFlow && isTongjing -> CODE_BOTH
                                isFlow -> 3
                                isTongjing -> 4
                                else -> NO_SELECTION
                            }
                            if (code != NO_SELECTION) {
                                viewModel.recordBiEvent(1, code, path, null, null)
                            }
                        }

                        override fun onConfirm(flow: Int, menalgia: Int) {
                            try {
                                // A deferred period is committed before the record is changed, so
                                // the summary sees the new period first.
                                if (viewModel.tongjingPending && periodModel != null) {
                                    SummaryPeriodDaysManager3.getInstance().updatePeriod(periodModel, true, 1)
                                    viewModel.tongjingPending = false
                                }
                                val summary = SummaryPeriodDaysManager2.lazyInstance.value
                                // The old values are tested before they are overwritten; these
                                // results later choose update or refresh for each summary figure.
                                val oldFlow = summary.nonNegativeFilter(result.getmPeriod())
                                val oldMenalgia = summary.positiveFilter(result.menalgia)
                                result.setmPeriod(flow)
                                result.getmDysmenorrhea().menalgia = menalgia
                                // The save runs as a task; afterwards today's values are sent, the
                                // header reloads and the summary is updated.
                                viewModel.saveRecord(result, BasePanelView.RecordUpdateCallback {
                                    viewModel.sendFlowAndMenalgia(result)
                                    viewModel.loadHeaderData()
                                    // A true old-flow filter result means update; false means
                                    // refresh. The menalgia pair below follows the same rule.
                                    if (oldFlow) {
                                        summary.updateFlow(result, 1)
                                    } else {
                                        summary.refreshFlow(result, 1)
                                    }
                                    if (oldMenalgia) {
                                        summary.updateMenalgia(result, 1)
                                    } else {
                                        summary.refreshMenalgia(result, 1)
                                    }
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onCancle() {
                            // Cancelling still commits a deferred period, so closing the dialog
                            // never drops the range change.
                            if (viewModel.tongjingPending && periodModel != null) {
                                SummaryPeriodDaysManager3.getInstance().updatePeriod(periodModel, true, 1)
                                viewModel.tongjingPending = false
                            }
                            // The comment check is scheduled only when a true toggle was left
                            // pending.
                            if (viewModel.cancelPending) {
                                InviteCommentManager.getInstance().scheduleCheck(AppContextHolder.getContext(), 1)
                                viewModel.cancelPending = false
                            }
                        }
                    })
                    dialog.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the record in a task; onFinish runs the callback, clears the record-changed flag and
     * posts CodedEvent 1012, even if the write threw.
     */
    class SaveRecordTask(
        private val record: CalendarRecordModel,
        private val callback: BasePanelView.RecordUpdateCallback?,
    ) : TaskGroupHelper.TaskCallback {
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
                // The callback runs before the event is posted.
                callback?.run()
                CalendarController2.getInstance().setRecordChanged(false)
                EventBus.getDefault().post(CodedEvent<Any>(1012))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // ======================== 事件响应 ========================

    fun onAnyEvent(event: SummaryItem) {}

    /**
     * Both selection and state events only make the analysis card visible.
     */
    fun onStatusEvent(event: SummarySelection) {
        showAnalysisCard()
    }

    fun onRefreshEvent(event: SummaryState) {
        showAnalysisCard()
    }

    // ======================== 对外方法 ========================

    fun setCallback(callback: HomeYimaHelper.PeriodUiCallback) {
        // Holds a single listener; a later call replaces the earlier one.
        this.callback = callback
    }

    /**
     * Changes only the flag; no view visibility or animation is touched.
     */
    fun setYimaShown(shown: Boolean) {
        yimaVisible = shown
    }

    /**
     * The card is hidden only while hasPeriodReportRedHot returns false.
     */
    fun hideAnalysisCard() {
        if (analysisCard?.visibility != View.GONE && !CalendarPrefs.getInstance()
                .hasPeriodReportRedHot()
        ) {
            analysisCard?.visibility = View.GONE
        }
    }

    /**
     * Synchronized on the view model; the ad loads only when the card goes from not visible to
     * visible and an activity exists.
     */
    @Synchronized
    fun showAnalysisCard() {
        if (analysisCard?.visibility != View.VISIBLE) {
            analysisCard?.visibility = View.VISIBLE
            if (config?.activity != null) {
                CalendarAdManager.loadAd()
            }
        }
    }

    fun reloadHeaderData() {
        loadHeaderData()
    }

    /**
     * Stores the model first, then pushes its other data to the pager, then reloads the header.
     */
    fun updateHeader(item: HomeHeadV3Model) {
        try {
            config?.homeModel = item
            updateOtherData(item)
            reloadHeaderData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes null to the pager's efficacy reload; errors are printed and ignored.
     */
    fun resetAdapter() {
        try {
            pagerAdapter.reloadSyberoEfficacy(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateOtherData(item: HomeHeadV3Model) {
        try {
            pagerAdapter.replaceOtherInfo(item.otherDataInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs another points load; its onFinish overwrites pointModels.
     */
    fun reloadNorteVel() {
        loadNorteVel()
    }
}
