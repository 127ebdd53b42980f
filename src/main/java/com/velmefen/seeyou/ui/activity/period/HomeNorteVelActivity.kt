/*
 * onCreate runs initIntentData, initTitle, initUI and initLogic in that order, because initLogic
 * needs both the points from the intent and the views found in initUI. enterActivity writes extras
 * under the companion keys that initIntentData reads back. initLogic(List) picks the points dated
 * today or tomorrow, shows their values as styled text and sets the tip text with a section
 * background. NorteVelChartBuilder draws the whole list.
 */
package com.velmefen.seeyou.ui.activity.period

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chart.tips.TodayTipsChartRes
import com.velmefen.seeyou.R
import com.quavolix.calendar.activity.nortevel.builder.NorteVelChartBuilder
import com.quavolix.calendar.reduce.util.ReducePlanUtils
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.LoveChartPoints
import com.quavolix.chartview.meet.NorteVelChartView
import com.quavolix.chartview.util.ChartUtils2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.home.tips.model.PointModel
import com.oblatia.period.base.activity.TorneViaActivity
import java.io.Serializable
import java.util.Calendar

/**
 * Shows today's and tomorrow's rates and a chart built from the points passed to enterActivity. With no
 * points it shows sample rates under an empty-state layout.
 */
class HomeNorteVelActivity : TorneViaActivity() {
    /**
     * 总数据
     */
    private var pointModels: List<PointModel>? = null

    /**
     * 是否在经期中
     */
    private var isInCurrentPeriod = false

    private var tdRateValueText: TextView? = null

    private var trRateValueText: TextView? = null

    /**
     * Holds the tip for today's section; hidden when the tip is empty, with its background chosen
     * by getSectionBackgroundRes.
     */
    private var tdRateTextBg: TextView? = null

    private var norteVelChartView: NorteVelChartView? = null

    private var emptyLayout: LinearLayout? = null

    /**
     * Eight sample values that showEmpty turns into chart points when no real points arrive.
     */
    private val DEFAULT_RATES = arrayOf(
        66f, 69f, 71.3f, 57.4f, 43.6f,
        36.8f, 26.5f, 21.3f
    )

    override fun getLayoutId(): Int {
        return R.layout.layout_home_news_main_head_vs_love_rate_chart
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntentData()
        initTitle()
        initUI()
        initLogic()
    }

    /**
     * 初始化传入数据
     */
    private fun initIntentData() {
        // A missing extra, or one that is not a List, yields null here, which initLogic treats as
        // the empty case.
        val data = intent.getSerializableExtra(datasExtraKey)
        pointModels = data as? List<PointModel>
        // Defaults to false when the caller did not pass the flag.
        isInCurrentPeriod = intent.getBooleanExtra(isInCurrentPeriodExtraKey, false)
    }

    private fun initTitle() {
        titleBarCommon.setTitleRes(R.string.calendar_layout_analy_love_1_string_1)
        if (titleBarCommon.rightTextView != null) {
            titleBarCommon.rightTextView.visibility = View.GONE
        }
        if (titleBarCommon.ivRight != null) {
            titleBarCommon.ivRight.visibility = View.GONE
        }
        // Removes the width limit so a long title is not cut off by a max width.
        titleBarCommon.tvTitle.maxWidth = Int.MAX_VALUE
    }

    /**
     * 初始化UI
     */
    private fun initUI() {
        // The safe casts leave a field null when the view is missing or has another type; the
        // later view calls use ?. on these fields.
        tdRateValueText = findViewById<View>(R.id.tv_td_love_rate_value) as? TextView
        trRateValueText = findViewById<View>(R.id.tv_tr_love_rate_value) as? TextView
        tdRateTextBg = findViewById<View>(R.id.tv_td_love_rate_txt_bg) as? TextView
        norteVelChartView = findViewById<View>(R.id.lr_chart_view) as? NorteVelChartView
        emptyLayout = findViewById<View>(R.id.love_rate_empty_ll) as? LinearLayout
    }

    /**
     * 初始化 Logic
     */
    private fun initLogic() {
        // Null or empty input shows sample data instead of returning early, so the chart is never
        // left blank.
        if (pointModels.isNullOrEmpty()) {
            showEmpty()
        } else {
            pointModels?.let { models ->
                emptyLayout?.setVisibility(View.GONE)
                initLogic(models)
                // 图表的初始化
                val norteVelChartBuilder = NorteVelChartBuilder(
                    applicationContext, norteVelChartView, models
                )
                norteVelChartBuilder.setupChart()
            }
        }
    }

    /**
     * Shared by the real-data path and showEmpty. Any exception is logged and stops the update,
     * leaving views not yet written in their previous state.
     */
    fun initLogic(pointModels: List<PointModel>) {
        try {
            if (pointModels.isNotEmpty()) {
                val startCalendar = Calendar.getInstance()
                val endCalendar = startCalendar.clone() as Calendar
                // Builds tomorrow's date. A lenient Calendar rolls over at year end, e.g.
                // DAY_OF_YEAR 365 in a non-leap year becomes 366, which is 1 January of the next
                // year.
                val temp_end = endCalendar.get(Calendar.DAY_OF_YEAR) + 1
                endCalendar.set(Calendar.DAY_OF_YEAR, temp_end)
                // 取今天和明天的数据
                val pointModelListCurrent: MutableList<PointModel> =
                    ArrayList<PointModel>()
                // Keeps input order, so index 0 below is whichever matching point comes first; if
                // the list puts tomorrow before today, tomorrow's value is shown as today's.
                for (i in pointModels.indices) {
                    val pointModel = pointModels.get(i)
                    if (CalendarHelper.isSameDay(
                            startCalendar,
                            pointModel.date
                        ) || CalendarHelper.isSameDay(
                            endCalendar,
                            pointModel.date
                        )
                    ) {
                        pointModelListCurrent.add(pointModel)
                    }
                }

                if (pointModelListCurrent.isNotEmpty()) {
                    val tdRateModel = pointModelListCurrent[0]

                    // Element 0 and element 1 of the split value go to applyStyledText at size 32;
                    // "0" and ".0%" replace them when null.
                    val tdRateStringArray =
                        ChartUtils2.splitValue(tdRateModel.value.toString() + "%")
                    if (tdRateStringArray.size == 0) {
                    }
                    ReducePlanUtils.applyStyledText(
                        applicationContext, tdRateValueText,
                        tdRateStringArray[0] ?: "0", tdRateStringArray[1] ?: ".0%",
                        32, false, false
                    )

                    var pluginString: CharSequence? =
                        TodayTipsChartRes.getTipText(tdRateModel.section)
                    // In section 1, when the user is not in the current period, the generic tip is
                    // replaced by a plugin string.
                    if (tdRateModel.section == 1
                        && !isInCurrentPeriod
                    ) {
                        pluginString =
                            DynamicLangController.getPluginString(R.string.calendar_NorteVelViewModel_string_2)
                    }

                    // The text is still set after hiding, so a null or empty tip leaves the view
                    // gone but cleared.
                    if (pluginString.isNullOrEmpty()) {
                        tdRateTextBg?.setVisibility(View.GONE)
                    } else {
                        tdRateTextBg?.setVisibility(View.VISIBLE)
                    }
                    tdRateTextBg?.setText(pluginString)
                    tdRateTextBg?.setBackground(
                        applicationContext.resources.getDrawable(
                            getSectionBackgroundRes(tdRateModel.section)
                        )
                    )

                    // Tomorrow's value appears only if a second matching point exists, at the
                    // smaller size 20; otherwise its text view is not touched.
                    if (pointModelListCurrent.size > 1) {
                        val trRateModel = pointModelListCurrent[1]
                        val trRateStringArray =
                            ChartUtils2.splitValue(trRateModel.value.toString() + "%")
                        if (trRateStringArray.size == 0) {
                        }
                        ReducePlanUtils.applyStyledText(
                            applicationContext, trRateValueText,
                            trRateStringArray[0] ?: "0", trRateStringArray[1] ?: ".0%",
                            20, false, false
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the same text and chart steps as real data, then shows the empty layout over them.
     */
    private fun showEmpty() {
        val loveChartPoints =
            LoveChartPoints.buildLoveChartPoints(applicationContext, DEFAULT_RATES)
        initLogic(loveChartPoints)
        // 图表的初始化
        val norteVelChartBuilder = NorteVelChartBuilder(
            applicationContext, norteVelChartView, loveChartPoints
        )
        norteVelChartBuilder.setupChart()
        emptyLayout?.setVisibility(View.VISIBLE)
    }

    companion object {
        /**
         * enterActivity and initIntentData read these same fields, so both sides change together.
         */
        var datasExtraKey = "datas"
        var isInCurrentPeriodExtraKey = "isInCurrentPeriod"
        /**
         * A null pointModels leaves the extra absent, which makes the activity show its empty
         * state.
         */
        fun enterActivity(context: Context, pointModels: List<PointModel>?, isInCurrentPeriod: Boolean) {
            val intent = Intent()
            intent.setClass(context, HomeNorteVelActivity::class.java)
            // Needed when enterActivity is called with a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The cast throws ClassCastException if the runtime list class does not implement
            // Serializable.
            if (pointModels != null) intent.putExtra(datasExtraKey, pointModels as Serializable?)
            intent.putExtra(isInCurrentPeriodExtraKey, isInCurrentPeriod)
            context.startActivity(intent)
        }
    }


    /**
     * Section 1 maps to the period background, 2 and 4 to the safe one, and every other value,
     * including 0 and 3, to the danger one.
     */
    private fun getSectionBackgroundRes(section: Int): Int {
        if (section == 1) {
            return R.drawable.yuejing_all_radius4
        } else if (section == 2 || section == 4) {
            return R.drawable.save_all_radius4
        } else {
            return R.drawable.danger_all_radius4
        }
    }
}
