/*
 * Binds each MoodAnalysisModel to a row that shows its cycle label and then either a no-data text
 * or a MoodChartView with a column of mood labels. The chart block's height and each label's
 * height both come from the chart's cellSpaceHeight, so the labels line up with the chart rows.
 * The models list is shared with the activity, which changes it in place and then calls
 * notifyDataSetChanged.
 */
package com.quavolix.calendar.activity.mood.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.quavolix.calendar.R
import com.quavolix.calendar.activity.mood.model.MoodAnalysisModel
import com.quavolix.calendar.activity.mood.view.MoodChartView
import com.quavolix.calendar.model.CalendarRecordModel
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import java.util.Calendar

class MoodAnalysisAdapter(val context: Context, val models: ArrayList<MoodAnalysisModel>) : RecyclerView.Adapter<MoodAnalysisAdapter.MoodAnalysisAdapterHolder>() {
    /**
     * This paint is only used to measure label widths, at a 12 dp text size set in init.
     */
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.style = Paint.Style.FILL
        paint.textSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f).toFloat()
    }

    override fun getItemCount(): Int {
        return models.size
    }

    /**
     * Returning the position as the view type gives every row its own type, so a holder is only
     * ever rebound to the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoodAnalysisAdapterHolder {
        val view = ViewFactory.from(parent.context).getLayoutInflater().inflate(R.layout.item_calendar_mood_analysis, parent, false)
        return MoodAnalysisAdapterHolder(view)
    }

    /**
     * Computes the label width passed to the chart. An empty maxMoodTxt falls back to 40 dp;
     * otherwise the width is the string measured at 12 dp and truncated to whole pixels.
     */
    private fun measureMoodText(maxMoodTxt: String): Int {
        return if (StringUtils.isEmpty(maxMoodTxt)) {
            DeviceUtils2.dpToPx(AppContextHolder.getContext(), 40f)
        } else {
            val titles = maxMoodTxt.toCharArray()
            paint.measureText(titles, 0, titles.size).toInt()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MoodAnalysisAdapterHolder, position: Int) {
        try {
            val currentModel = models[position]
            holder.cycleTextView?.text = currentModel.cycle_time

            val tempList = currentModel.analysisItemModels

            // A row whose analysis items are null or empty shows the no-data text instead of the
            // chart.
            if (tempList == null || tempList.size == 0) {
                holder.chartContainer?.visibility = View.GONE
                holder.noDataTextView?.visibility = View.VISIBLE
            } else {
                holder.noDataTextView?.visibility = View.GONE
                holder.chartContainer?.visibility = View.VISIBLE

                holder.chartView?.run {
                    // A clone of cycleStart is passed, so anything the chart does to the Calendar
                    // cannot change the model's start date.
                    setData(currentModel.periodMoodModels, tempList, currentModel.cycleStart.clone() as Calendar, currentModel.periodProcessModels, measureMoodText(currentModel.maxMoodTxt))
                    setChartHeight(this, holder.chartBlock, tempList.size)
                    fillMoodTypes(this, holder.moodTypeLayout, tempList)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setChartHeight(chartView: MoodChartView, viewMb: View?, count: Int) {
        viewMb?.run {
            val layoutParams = layoutParams
            // The height is one cell per mood type plus the bottom area; for example, a
            // cellSpaceHeight of 30, 4 types and a bottomHeight of 20 give 140 px.
            layoutParams.height = (chartView.cellSpaceHeight * count + chartView.bottomHeight).toInt()
            viewMb.layoutParams = layoutParams
        }

    }

    private fun fillMoodTypes(chartView: MoodChartView, llRightMoodType: LinearLayout?, tempList: List<Int>?) {
        if (tempList == null || tempList.isEmpty()) {
            llRightMoodType?.visibility = View.GONE
        } else {
            llRightMoodType?.visibility = View.VISIBLE
            // The old labels are removed first because a holder can be bound again, which would
            // otherwise stack duplicate labels.
            llRightMoodType?.removeAllViews()
            for (typeTemp in tempList) {
                // Mood types with no entry in exTxts are skipped, so they get no label while the
                // chart height still counts them.
                if (typeTemp < CalendarRecordModel.exTxts.size) {
                    val view = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.item_mood_txt, null, false)
                    (view as TextView).text = CalendarRecordModel.exTxts[typeTemp]
                    // Each label is exactly one chart cell high, so the nth label sits beside the
                    // nth chart row.
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, chartView.cellSpaceHeight.toInt())
                    llRightMoodType?.addView(view, layoutParams)
                }
            }
        }
    }

    class MoodAnalysisAdapterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cycleTextView: TextView? = null
        var noDataTextView: TextView? = null
        var chartContainer: RelativeLayout? = null
        var moodTypeLayout: LinearLayout? = null
        var chartView: MoodChartView? = null
        var chartBlock: View? = null

        init {
            bindViews(itemView)
        }

        /**
         * Each lookup is stored in a nullable field, and binding code uses null-safe calls, so a
         * layout missing any of these ids just skips that part.
         */
        fun bindViews(view: View) {
            cycleTextView = view.findViewById(R.id.tv_mood_cycle)
            noDataTextView = view.findViewById(R.id.tv_mood_cycle_no_data)
            chartContainer = view.findViewById(R.id.rl_mood_chart_content)
            moodTypeLayout = view.findViewById(R.id.ll_right_mood_type)
            chartView = view.findViewById(R.id.ppv_view)
            chartBlock = view.findViewById(R.id.view_mb)
        }
    }
}
