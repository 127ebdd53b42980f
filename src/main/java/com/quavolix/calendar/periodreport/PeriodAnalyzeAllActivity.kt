/*
 * Shows a menu of record categories in which each row opens its own analysis screen. onCreate runs
 * initView, which looks up the eight rows, mirrors their arrow icons and hides some rows by login
 * state, and then setLisenter, which routes every row's clicks to onClick. onClick picks the
 * target screen by view id and hands it a ResultFinishCallback. When that screen reports a result,
 * the callback posts a close event and finishes this activity. The weight row instead opens a
 * router path, with no callback, when the framework client mode is 1.
 */
package com.quavolix.calendar.periodreport

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.AppContextHolder
import app.event2.PeriodAnalyzeCloseEvent
import calendar.period.LegacyResultCallback
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.HabitAnalysisOneActivity
import com.quavolix.calendar.activity.SymptomsAnalysisOneActivity
import com.quavolix.calendar.activity.leukorrhea.LeukorrheaAnalysisActivity
import com.quavolix.calendar.activity.love.LoveAnalysisOneActivity
import com.quavolix.calendar.activity.mood.MoodAnalysisOneActivity
import com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity
import com.quavolix.calendar.activity.temp.TemperatureAnalysisOneActivity
import com.quavolix.calendar.activity.weight.WeightAnalysisOneActivity
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.util.BitmapRtlUtil
import com.oblatia.dilutions.Router
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.period.base.activity.TorneViaActivity
import org.greenrobot.eventbus.EventBus

class PeriodAnalyzeAllActivity : TorneViaActivity(), View.OnClickListener {

    /**
     * The row fields stay null until initView assigns them, so every later use goes through safe
     * calls.
     */
    private var periodRecordLayout: RelativeLayout? = null
    private var loveRecordLayout: RelativeLayout? = null
    private var weightRecordLayout: RelativeLayout? = null
    private var tempRecordLayout: RelativeLayout? = null
    private var symptomRecordLayout: RelativeLayout? = null
    private var habitRecordLayout: RelativeLayout? = null
    private var moodRecordLayout: RelativeLayout? = null
    private var leukorrheaRecordLayout: RelativeLayout? = null

    /**
     * Each hard cast throws if the id is missing from the layout or is not an ImageView, so the
     * layout must contain all eight arrows.
     */
    private fun initArrowIcons() {
        BitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_mood_arrow) as ImageView)
        BitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_jq_arrow) as ImageView)
        BitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_love_arrow) as ImageView)
        BitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_weight_arrow) as ImageView)
        BitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_temp_arrow) as ImageView)
        BitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_symptom_arrow) as ImageView)
        BitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_habit_arrow) as ImageView)
        BitmapRtlUtil.mirrorDrawable(findViewById<View>(R.id.iv_leukorrhea_arrow) as ImageView)
    }

    /**
     * The casts below fail with an exception rather than leaving a field null if a row id is
     * absent from activity_period_analyze_all.
     */
    private fun initView() {
        titleBarCommon.setTitle(DynamicLangController.getString(R.string.calendar_SymptomsAnalysisRecordActivity_string_7))
        periodRecordLayout = findViewById<View>(R.id.rl_period_record) as RelativeLayout
        loveRecordLayout = findViewById<View>(R.id.rl_love_record) as RelativeLayout
        weightRecordLayout = findViewById<View>(R.id.rl_weight_record) as RelativeLayout
        tempRecordLayout = findViewById<View>(R.id.rl_temp_record) as RelativeLayout
        symptomRecordLayout = findViewById<View>(R.id.rl_symptom_record) as RelativeLayout
        habitRecordLayout = findViewById<View>(R.id.rl_habit_record) as RelativeLayout
        leukorrheaRecordLayout = findViewById<View>(R.id.rl_leukorrhea_record) as RelativeLayout
        moodRecordLayout = findViewById<View>(R.id.rl_mood_record) as RelativeLayout
        initArrowIcons()
        // When logged in, the period, love and mood rows are hidden. Otherwise only mood is set
        // visible, and the other rows keep their layout defaults.
        if (CalendarController2.getInstance().cycleManager.isLoggedIn()) {
            periodRecordLayout?.visibility = View.GONE
            loveRecordLayout?.visibility = View.GONE
            moodRecordLayout?.visibility = View.GONE
        } else {
            moodRecordLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * All eight rows share onClick, which tells them apart only by view id. Hidden rows still get
     * listeners, but GONE views receive no clicks.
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
    }

    // Closes this screen once an opened analysis page reports a result
    class ResultFinishCallback(private val activity: PeriodAnalyzeAllActivity) : LegacyResultCallback {

        /**
         * The data argument is ignored, so any result closes this screen. The event is posted on
         * the default EventBus before finish, so subscribers elsewhere can react in the same step.
         */
        override fun onResult(data: Any) {
            EventBus.getDefault().post(PeriodAnalyzeCloseEvent())
            activity.finish()
        }
    }


    /**
     * A null view or an unmatched id falls through the when and does nothing. Each branch builds a
     * fresh callback that holds this activity.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_period_record -> {
                // The period screen alone receives an extra true flag besides the context and
                // callback.
                PeriodAnalysisOneActivity.enter(
                    applicationContext,
                    true,
                    ResultFinishCallback(this)
                )
            }
            R.id.rl_leukorrhea_record -> {
                // The leukorrhea, mood and habit screens receive the Application object, and the
                // others receive applicationContext.
                LeukorrheaAnalysisActivity.start(application, ResultFinishCallback(this))
            }
            R.id.rl_love_record -> {
                LoveAnalysisOneActivity.enter(applicationContext, ResultFinishCallback(this))
            }
            R.id.rl_symptom_record -> {
                SymptomsAnalysisOneActivity.enter(
                    applicationContext,
                    ResultFinishCallback(this)
                );
            }
            R.id.rl_temp_record -> {
                TemperatureAnalysisOneActivity.enter(
                    applicationContext,
                    ResultFinishCallback(this)
                );
            }

            R.id.rl_mood_record -> {
                MoodAnalysisOneActivity.start(application, ResultFinishCallback(this))
            }

            R.id.rl_habit_record -> {
                HabitAnalysisOneActivity.enter(
                    application,
                    ResultFinishCallback(this)
                )
            }

            R.id.rl_weight_record -> {
                // In mode 1 the router route gets no ResultFinishCallback, so this menu stays open
                // afterwards. In any other mode the weight analysis screen closes it on result.
                if (AppContextHolder.getFrameworkClient().mode == 1) {
                    Router.getInstance().open("oblatia:///record/dratevioWeight")
                } else {
                    WeightAnalysisOneActivity.enter(
                        applicationContext,
                        ResultFinishCallback(this)
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return com.quavolix.calendar.R.layout.activity_period_analyze_all
    }

    /**
     * initView must run before setLisenter. Otherwise the fields are still null, and the safe
     * calls would silently register no listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setLisenter()
    }
}
