/*
 * Shows a hub of analysis entries for the mode-1 cycle setup and sends any other mode to
 * PeriodAnalyzeActivity, finishing at once. Setup runs in a fixed order: title, view lookup,
 * login-based visibility, two IO coroutines that report back on the main thread, then one click
 * listener for every entry. A click opens a detail screen with a FinishOnResultListener, so a
 * result from that screen closes this hub. The period-report row goes through the Router with
 * sourceId instead. The summary card, built only for logged-out users, takes EventBus SummaryItem
 * updates and is released in onDestroy.
 */
package com.quavolix.calendar.newanalyze

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.AppContextHolder
import app.FrameworkClient
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.HabitAnalysisOneActivity
import com.quavolix.calendar.activity.SymptomsAnalysisOneActivity
import com.quavolix.calendar.activity.leukorrhea.LeukorrheaAnalysisActivity
import com.quavolix.calendar.activity.leukorrhea.controller.LeukorrheaController
import com.quavolix.calendar.activity.love.LoveAnalysisOneActivity
import com.quavolix.calendar.activity.main.SummaryCardHelper
import com.quavolix.calendar.activity.mood.MoodAnalysisOneActivity
import com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity
import com.quavolix.calendar.activity.temp.TemperatureAnalysisOneActivity
import com.quavolix.calendar.activity.weight.WeightAnalysisOneActivity
import com.quavolix.calendar.controller.CalendarDataProvider
import com.quavolix.calendar.crsdk.CalendarAdManager
import com.quavolix.calendar.model.PeriodCycleModel
import com.quavolix.calendar.periodreport.PeriodAnalyzeActivity
import com.quavolix.calendar.periodreport.controller.PeriodReportController2
import com.quavolix.calendar.procotol.InviteCommentImp
import com.quavolix.calendar.summary.controller.SummaryTextFormatter
import com.quavolix.calendar.summary.db.SummaryRepository
import com.quavolix.calendar.util.BitmapRtlUtil
import com.quavolix.calendar.util.CalendarPrefs
import com.quavolix.calendar.util.DateUtils
import com.oblatia.app.common.util.UiDateHelper
import com.oblatia.dilutions.Router
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.dilutions.annotations.ActivityProtocolExtra
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.common.task.TaskManager
import calendar.period.LegacyResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import summary.SummaryItem
import java.util.HashMap

/**
 * The route string registers this screen, and sourceId is marked as the fromSourceId extra. The
 * same key carries sourceId onward when the period report opens; "9" is used when nothing else
 * sets it.
 */
@ActivityProtocol("/analysis/intelMain")
class IntelMainAnalyzeActivity : TorneViaActivity(), View.OnClickListener {
    /**
     * Built only by setupSummaryCard, so it stays null for logged-in users. The safe calls in
     * onDestroy and onSummaryCompleteEvent then do nothing.
     */
    private var summaryCardContainer: LinearLayout? = null
    private var summaryCard: SummaryCardHelper? = null

    /**
     * These are internal rather than private because the IO coroutine's main-thread block writes
     * them and handleEntryClick reads periodReportRedDot through its activity parameter.
     */
    internal var periodReportTitle: TextView? = null
    internal var periodReportLayout: RelativeLayout? = null
    internal var periodReportRedDot: ImageView? = null
    internal var periodReportSubTitle: TextView? = null

    /**
     * Every row field is null until initUI assigns it. The listener wiring and the visibility
     * changes use safe calls on these fields.
     */
    private var periodRecordLayout: RelativeLayout? = null
    private var loveRecordLayout: RelativeLayout? = null
    private var weightRecordLayout: RelativeLayout? = null
    private var tempRecordLayout: RelativeLayout? = null
    private var symptomRecordLayout: RelativeLayout? = null
    private var habitRecordLayout: RelativeLayout? = null
    private var moodRecordLayout: RelativeLayout? = null
    internal var leukorrheaRecordLayout: RelativeLayout? = null

    @ActivityProtocolExtra("fromSourceId")
    private var sourceId = "9"

    /**
     * Every id that initUI and bindArrowIcons look up must exist in this layout. A missing id
     * makes the non-null `as` cast throw instead of yielding null.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_intel_main_analyze
    }

    /**
     * super.onCreate must run first because the base class needs it before views exist. initUI
     * must come before initLogic and setLisenter, since both read the fields it assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any other analysis type is shown by the older analysis page
        if (CalendarDataProvider.getInstance().cycleManager.mode != 1) {
            UiDateHelper.startActivity(this, PeriodAnalyzeActivity::class.java)
            finish()
            // The return keeps a finishing activity from touching views. onDestroy still runs
            // later: summaryCard is null then, so only the invite call there has any effect.
            return
        }
        initTitle()
        initUI()
        initLogic()
        setLisenter()
    }

    private fun initTitle() {
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.analyis));
    }

    private fun initUI() {
        periodRecordLayout = findViewById<View>(R.id.rl_period_record) as RelativeLayout
        loveRecordLayout = findViewById<View>(R.id.rl_love_record) as RelativeLayout
        weightRecordLayout = findViewById<View>(R.id.rl_weight_record) as RelativeLayout
        tempRecordLayout = findViewById<View>(R.id.rl_temp_record) as RelativeLayout
        symptomRecordLayout = findViewById<View>(R.id.rl_symptom_record) as RelativeLayout
        habitRecordLayout = findViewById<View>(R.id.rl_habit_record) as RelativeLayout
        leukorrheaRecordLayout = findViewById<View>(R.id.rl_leukorrhea_record) as RelativeLayout
        moodRecordLayout = findViewById<View>(R.id.rl_mood_record) as RelativeLayout
        summaryCardContainer = findViewById<View>(R.id.root_view_analysis) as LinearLayout
        periodReportTitle = findViewById<View>(R.id.tv_period_report) as TextView
        periodReportLayout = findViewById<View>(R.id.rl_period_report) as RelativeLayout
        periodReportRedDot = findViewById<View>(R.id.iv_period_report_redhot) as ImageView
        periodReportSubTitle = findViewById<View>(R.id.tv_period_report_sub_title) as TextView
        bindArrowIcons()

        // A logged-in user loses the period, love and mood rows and gets no summary card. A
        // logged-out user gets the card, and the mood row is forced visible.
        if (CalendarDataProvider.getInstance().cycleManager.isLoggedIn()) {
            periodRecordLayout?.visibility = View.GONE
            loveRecordLayout?.visibility = View.GONE
            moodRecordLayout?.visibility = View.GONE
        } else {
            setupSummaryCard()
            moodRecordLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Passes each row's arrow ImageView to BitmapRtlUtil.mirrorDrawable. Each cast throws if its
     * id is not in the layout.
     */
    private fun bindArrowIcons() {
        val bitmapRtlUtil = BitmapRtlUtil
        bitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_period_report_arrow) as ImageView)
        bitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_jq_arrow) as ImageView)
        bitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_love_arrow) as ImageView)
        bitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_weight_arrow) as ImageView)
        bitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_temp_arrow) as ImageView)
        bitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_symptom_arrow) as ImageView)
        bitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_habit_arrow) as ImageView)
        bitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_leukorrhea_arrow) as ImageView)
    }

    /**
     * Both loads return at once and finish later on the main thread, so the ad calls below run
     * before the report and leukorrhea rows settle.
     */
    private fun initLogic() {
        loadPeriodCycles()
        loadLeukorrheaState()
        CalendarAdManager.reportStock()
        CalendarAdManager.showAd(this)
    }

    /**
     * Repeated calls reuse the existing helper. Marking summaries read is handed to TaskManager
     * under the name "initSummaryCard", so this method does not wait for it.
     */
    private fun setupSummaryCard() {
        if (summaryCard == null) {
            summaryCard = SummaryCardHelper(summaryCardContainer, this)
        }
        TaskManager.getInstance().submitRunnable("initSummaryCard") {
            clearSummaryCache()
        }
    }

    /**
     * Deletes nothing itself; it only asks the repository to mark every summary as read.
     */
    private fun clearSummaryCache() {
        SummaryRepository.getInstance().markAllRead()
    }

    private fun loadPeriodCycles() {
        GlobalScope.launch(Dispatchers.IO) {
            // The report shows only when canShowPremiumReport is true and isPremiumUser is false.
            // For example, true then false shows it, true then true hides it, and false hides it
            // without asking isPremiumUser.
            var showReport = PeriodReportController2.instance.canShowPremiumReport()
            // The cycles are fetched even when the report ends up hidden.
            val cycles: List<PeriodCycleModel>? = PeriodReportController2.instance.getRecentPeriodCycles()
            if (showReport) {
                showReport = !PeriodReportController2.instance.isPremiumUser()
            }
            // View changes have to happen on the main thread, so the IO results are carried into
            // this block.
            withContext(Dispatchers.Main) {
                if (showReport) {
                    periodReportTitle?.visibility = View.VISIBLE
                    periodReportLayout?.visibility = View.VISIBLE
                    // The red dot follows the stored preference each time this runs; clicking the
                    // row hides it only for the current screen.
                    periodReportRedDot?.visibility = if (CalendarPrefs.getInstance().hasPeriodReportRedHot()) View.VISIBLE else View.GONE
                    val subTitle: String
                    if (cycles != null && cycles.isNotEmpty()) {
                        // Only the first cycle in the list is used. Both Calendars are cloned
                        // before formatting, so the model's own objects are not shared.
                        val cycleStart = cycles[0].startCalendar.clone() as java.util.Calendar
                        val cycleEnd = cycles[0].lastDayCalendar.clone() as java.util.Calendar
                        // The year check picks the formatter. A cycle within one year yields
                        // formatDate(start)-formatDate(end), while one running from December into
                        // January uses formatLocalizedDate for both ends.
                        subTitle = if (DateUtils.isSameYear(cycleStart, cycleEnd)) {
                            "${SummaryTextFormatter.lazyInstance.value.formatDate(cycleStart.timeInMillis)}-${SummaryTextFormatter.lazyInstance.value.formatDate(cycleEnd.timeInMillis)}"
                        } else {
                            val start = SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(cycleStart.timeInMillis)
                            val end = SummaryTextFormatter.lazyInstance.value.formatLocalizedDate(cycleEnd.timeInMillis)
                            "$start-$end"
                        }
                    } else {
                        // A null or empty cycle list falls back to the example-data string.
                        subTitle = AppContextHolder.getApplication().getString(R.string.analyze_period_example_data)
                    }
                    periodReportSubTitle?.text = subTitle
                } else {
                    // Hiding leaves the subtitle and red dot as they were; they sit inside the
                    // hidden layout.
                    periodReportTitle?.visibility = View.GONE
                    periodReportLayout?.visibility = View.GONE
                }
            }
        }
    }

    private fun loadLeukorrheaState() {
        GlobalScope.launch(Dispatchers.IO) {
            // The row's visibility follows this flag directly: true gives VISIBLE, false gives
            // GONE.
            val showLeukorrhea = LeukorrheaController.lazyInstance.value.isLeukorrheaBlocked
            withContext(Dispatchers.Main) {
                leukorrheaRecordLayout?.visibility = if (showLeukorrhea) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Every row shares this activity as its listener, so handleEntryClick tells them apart by view
     * id. The report row is found again by id here rather than read from periodReportLayout.
     */
    private fun setLisenter() {
        periodRecordLayout?.setOnClickListener(this)
        loveRecordLayout?.setOnClickListener(this)
        weightRecordLayout?.setOnClickListener(this)
        tempRecordLayout?.setOnClickListener(this)
        symptomRecordLayout?.setOnClickListener(this)
        habitRecordLayout?.setOnClickListener(this)
        moodRecordLayout?.setOnClickListener(this)
        leukorrheaRecordLayout?.setOnClickListener(this)
        findViewById<View>(R.id.rl_period_report)?.setOnClickListener(this)
    }

    /**
     * The card is released only if one was built. The invite call then runs on every destroy,
     * including the mode-redirect path, with the application context and the argument 5.
     */
    override fun onDestroy() {
        super.onDestroy()
        summaryCard?.releaseActivity()
        ProtocolInterpreter.getDefault().create(InviteCommentImp::class.java).showInviteComment(AppContextHolder.getContext(), 5);
    }

    /**
     * Runs on the main thread and passes the item, possibly null, straight to the card. With no
     * card, the event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSummaryCompleteEvent(event: SummaryItem?) {
        summaryCard?.onRefresh(event)
    }

    override fun onClick(v: View?) {
        handleEntryClick(this, v)
    }

    /**
     * The nested negated checks test the id against each row in turn and act only on the first
     * match. A null view or an unknown id falls through every branch and does nothing. For
     * example, the habit row fails the period, love, weight, temperature, symptom and mood tests,
     * then opens HabitAnalysisOneActivity.
     */
    private fun handleEntryClick(activity: IntelMainAnalyzeActivity, view: View?) {
        val id: Int? = if (view != null) view.id else null
        if (id == null || id != R.id.rl_period_record) {
            if (id == null || id != R.id.rl_love_record) {
                if (id == null || id != R.id.rl_weight_record) {
                    if (id == null || id != R.id.rl_temp_record) {
                        if (id == null || id != R.id.rl_symptom_record) {
                            if (id == null || id != R.id.rl_mood_record) {
                                if (id == null || id != R.id.rl_habit_record) {
                                    if (id == null || id != R.id.rl_leukorrhea_record) {
                                        // The report opens through the Router with sourceId under
                                        // fromSourceId. Hiding the dot here does not change
                                        // CalendarPrefs, so it can come back on a later load.
                                        if (id != null && id == R.id.rl_period_report) {
                                            val parameter = HashMap<String, Any>()
                                            parameter["fromSourceId"] = activity.sourceId
                                            Router.getInstance().openWithParams("oblatia:///period/cycle/new/report", parameter)
                                            activity.periodReportRedDot?.visibility = View.GONE
                                        }
                                    } else {
                                        // Each detail screen gets the application object or
                                        // context plus a FinishOnResultListener. This hub
                                        // therefore closes once that screen reports a result.
                                        LeukorrheaAnalysisActivity.Companion.start(activity.application, FinishOnResultListener(activity))
                                    }
                                } else {
                                    HabitAnalysisOneActivity.enter(activity.application, FinishOnResultListener(activity))
                                }
                            } else {
                                MoodAnalysisOneActivity.Companion.start(activity.application, FinishOnResultListener(activity))
                            }
                        } else {
                            SymptomsAnalysisOneActivity.enter(activity.applicationContext, FinishOnResultListener(activity))
                        }
                    } else {
                        TemperatureAnalysisOneActivity.enter(activity.applicationContext, FinishOnResultListener(activity))
                    }
                } else {
                    // With FrameworkClient in mode 1, the weight row opens a Router route instead,
                    // and no finish callback is attached.
                    if (FrameworkClient.getInstance().mode == 1) {
                        Router.getInstance().open("oblatia:///record/dratevioWeight")
                    } else {
                        WeightAnalysisOneActivity.enter(activity.applicationContext, FinishOnResultListener(activity))
                    }
                }
            } else {
                LoveAnalysisOneActivity.enter(activity.applicationContext, FinishOnResultListener(activity))
            }
        } else {
            PeriodAnalysisOneActivity.enter(activity.applicationContext, true, FinishOnResultListener(activity))
        }
    }

    /**
     * Holds the hub until the callback fires. onResult ignores its data and only finishes that
     * activity.
     */
    class FinishOnResultListener(
        private val activity: IntelMainAnalyzeActivity
    ) : LegacyResultCallback {
        override fun onResult(data: Any) {
            activity.finish()
        }
    }
}
