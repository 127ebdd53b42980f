/*
 * Binds cycle-title, efficacy text and chart views from the activity, then loads today's tips
 * through the controller. When the list arrives, the title is built from the dates of its first
 * and last points, and the chart is built with the controller's selected calendar. showEfficacy
 * fills the three efficacy text views from a model without any loading. init must run after the
 * layout is set; views that are missing or of another type stay null and are skipped.
 */
package nortevel

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.nortevel.builder.NorteVelEfficacyChartBuilder
import com.quavolix.calendar.activity.nortevel.controller.NorteVelChartController
import com.quavolix.calendar.activity.nortevel.model.NorteVelEfficacyModel
import com.quavolix.calendar.util.format.DateFormatUtil
import com.quavolix.chartview.meet.NorteVelEfficayChartView
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.home.tips.model.PointModel

class NorteVelEfficacyPresenter(
    val activity: Activity,
    var controller: NorteVelChartController?,
) {
    private  var cycleTextView: TextView? = null
    private  var efficacyTimeView: TextView? = null
    private  var efficacyTitleView: TextView? = null
    private  var efficacyContentView: TextView? = null
    private  var chartView: NorteVelEfficayChartView? = null
    fun findView(@IdRes id: Int): View? {
        return activity.findViewById(id)
    }

    fun init() {
        bindViews()
    }
    private fun bindViews() {
        cycleTextView = findView(R.id.tv_this_cycle_txt) as? TextView
        chartView = findView(R.id.lrecv_chart) as? NorteVelEfficayChartView
        efficacyTitleView = findView(R.id.tv_efficacy_title) as? TextView
        efficacyTimeView = findView(R.id.tv_efficacy_time) as? TextView
        efficacyContentView = findView(R.id.tv_efficacy_content) as? TextView
        loadPoints()
    }

    private fun loadPoints() {
        controller?.loadTodayTipsAsync { data ->
            val pointList = (data as List<PointModel>).apply {
                // An empty list leaves the previous title, but the chart is still built from the
                // empty list.
                if (isNotEmpty()){
                    // The localized prefix is followed by both dates in "M.d" form and a
                    // full-width closing parenthesis; for example, points from March 3 to March 30
                    // give the prefix plus "3.3-3.30）".
                    val title = DynamicLangController.getPluginString(R.string.calendar_TodayTipsViewModel_string_1) + DateFormatUtil.getFormatter().formatCalendar("M.d", first().date) + "-" + DateFormatUtil.getFormatter().formatCalendar("M.d", last().date) + "）"
                    cycleTextView?.text = title
                }
            }
            //更新view
            NorteVelEfficacyChartBuilder(
                activity.applicationContext,
                chartView,
                pointList,
                controller?.selectCalendar
            ).setupChart()
        }
    }

    /**
     * If this is called before init, the views are still null and nothing is shown.
     */
    fun showEfficacy(efficacyModel: NorteVelEfficacyModel){
        efficacyTitleView?.text = efficacyModel.efficacy
        efficacyTimeView?.text = efficacyModel.efficacy_time
        efficacyContentView?.text = efficacyModel.efficacy_content
    }
}
