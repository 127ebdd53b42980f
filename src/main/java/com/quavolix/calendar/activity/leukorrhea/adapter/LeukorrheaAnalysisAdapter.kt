/*
 * Binds a list of per-cycle leukorrhea analysis models to RecyclerView rows. Each row shows a
 * cycle title and then one of two states: a no-data text, or a chart with a sized bar and a column
 * of type labels. The list is the caller's own ArrayList, so the caller mutates it and notifies
 * the adapter. A shared Paint measures the widest label text, which is passed to the chart. Each
 * holder looks up its child views once, at construction.
 */
package com.quavolix.calendar.activity.leukorrhea.adapter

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
import com.quavolix.calendar.activity.leukorrhea.model.LeukorrheaAnalysisModel
import com.quavolix.calendar.activity.leukorrhea.view.LeukorrheaChartView
import com.quavolix.calendar.model.CalendarRecordModel
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import java.util.ArrayList
import java.util.Calendar

class LeukorrheaAnalysisAdapter(
    private val context: Context,
    leukoorheaModels: ArrayList<LeukorrheaAnalysisModel>
) :
    RecyclerView.Adapter<LeukorrheaAnalysisAdapter.LeukorrheaAnalysisAdapterHolder>() {

    /**
     * The same ArrayList the activity owns, so any clear or add there changes what getItemCount
     * and onBindViewHolder see.
     */
    private val models = leukoorheaModels
    /**
     * A 12 dp anti-aliased fill paint, used only to measure label text width for the chart.
     */
    private var paint = android.graphics.Paint(android.text.TextPaint.ANTI_ALIAS_FLAG).apply {
        style = android.graphics.Paint.Style.FILL
        textSize = DeviceUtils2.dpToPx(
            AppContextHolder.getContext(),
            12f
        ).toFloat()
    }

    /**
     * 测量文本宽度，文本为空时返回默认宽度
     */
    private fun measureTextWidth(maxMoodTxt: String): Int {
        // An empty label falls back to a fixed 40 dp width instead of measuring nothing.
        if (StringUtils.isEmpty(maxMoodTxt)) {
            return DeviceUtils2.dpToPx(AppContextHolder.getContext(), 40f)
        }
        val text = maxMoodTxt.toCharArray()
        return paint.measureText(text, 0, text.size).toInt()
    }

    // 填充右侧类型文本
    private fun fillTypeTexts(
        view: LeukorrheaChartView,
        typeContainer: LinearLayout?,
        types: List<Int>?
    ) {
        if (types.isNullOrEmpty()) {
            typeContainer?.visibility = View.GONE
            return
        }
        
        typeContainer?.visibility = View.VISIBLE
        // Rows can be bound more than once, so old labels are removed first to avoid duplicates.
        typeContainer?.removeAllViews()
        
        for (typeData in types) {
            // Type values are 1-based indices into exLeukorrheaTxts, so type 3 reads entry 2.
            // Values that fall outside the array are skipped without a label.
            val typeIndex = typeData - 1
            if (typeIndex in 0 until CalendarRecordModel.exLeukorrheaTxts.size) {
                val label = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater()
                    .inflate(R.layout.item_mood_txt, null, false) as TextView
                label.text = CalendarRecordModel.exLeukorrheaTxts[typeIndex]
                
                // Each label is exactly one chart cell tall, so the labels line up with the
                // chart's rows.
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    view.getCellSpaceHeight().toInt()
                )
                typeContainer?.addView(label, layoutParams)
            }
        }
    }

    // 更新图表Bar的高度
    private fun updateChartHeight(
        view: LeukorrheaChartView,
        chartBarView: View?,
        typeCount: Int
    ) {
        if (chartBarView == null) return
        
        val layoutParams = chartBarView.layoutParams
        // The bar is one cell per type plus the chart's bottom area; with cell height 30, 3 types
        // and bottom 20, it becomes 110 px, and any fraction is truncated.
        layoutParams.height = (view.getCellSpaceHeight() * typeCount +
                view.getBottomHeight()).toInt()
        chartBarView.layoutParams = layoutParams
    }

    fun getContext(): Context {
        return context
    }

    fun getModels(): ArrayList<LeukorrheaAnalysisModel> {
        return models
    }

    override fun getItemCount(): Int {
        return models.size
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never reused for a
     * different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    fun getPaint(): android.graphics.Paint {
        return paint
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: LeukorrheaAnalysisAdapterHolder, position: Int) {
        try {
            val data = models[position]
            
            // 设置周期标题
            holder.getCycleText()?.text = data.cycle_time
            
            // 处理无数据情况
            if (data.analysisItemModels == null || data.analysisItemModels.size == 0) {
                // Both containers are toggled explicitly in each branch, so a row never shows the
                // chart and the no-data text together.
                holder.getChartContent()?.visibility = View.GONE
                holder.getNoDataText()?.visibility = View.VISIBLE
                return
            }
            
            // 有数据时显示图表
            holder.getNoDataText()?.visibility = View.GONE
            holder.getChartContent()?.visibility = View.VISIBLE
            
            // Binding stops if the chart view is missing. The chart receives a clone of
            // cycleStart, so any changes it makes to the Calendar do not touch the model. The
            // chart data is set first, then the bar height and labels are sized from that chart's
            // cell and bottom heights.
            val ppv = holder.getChartView() ?: return
            
            // 设置图表数据
            ppv.setData(
                data.periodLeukorrheaModels,
                data.analysisItemModels,
                data.cycleStart.clone() as Calendar,
                data.periodProcessModels,
                measureTextWidth(data.maxLeuTxt)
            )
            
            // 更新图表高度
            updateChartHeight(ppv, holder.getBarView(), data.analysisItemModels.size)
            
            // 填充右侧文本
            fillTypeTexts(ppv, holder.getRightTypeLayout(), data.analysisItemModels)
            
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LeukorrheaAnalysisAdapterHolder {
        // The row is inflated against the parent for correct layout params, but not attached, as
        // RecyclerView requires.
        val view = ViewFactory.getInstance(parent.context).getLayoutInflater()
            .inflate(R.layout.item_calendar_leukorrhea_analysis, parent, false)
        return LeukorrheaAnalysisAdapterHolder(view)
    }

    /**
     * Replaces the paint used by later text-width measurements; rows that are already bound keep
     * their widths.
     */
    fun setPaint(paint: android.graphics.Paint) {
        this.paint = paint
    }

    class LeukorrheaAnalysisAdapterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var chartView: LeukorrheaChartView? = null

        fun getChartView(): LeukorrheaChartView? {
            return chartView
        }

        fun getRightTypeLayout(): LinearLayout? {
            return rightTypeLayout
        }

        fun getChartContent(): RelativeLayout? {
            return chartContent
        }

        fun getCycleText(): TextView? {
            return cycleText
        }

        fun getNoDataText(): TextView? {
            return noDataText
        }

        fun getBarView(): View? {
            return barView
        }

        private var rightTypeLayout: LinearLayout? = null
        private var chartContent: RelativeLayout? = null
        private var cycleText: TextView? = null
        private var noDataText: TextView? = null

        private var barView: View? = null

        fun setBarView(barView: View?) {
            this.barView = barView
        }

        fun setCycleText(cycleText: TextView?) {
            this.cycleText = cycleText
        }

        /**
         * Each lookup is cast without a null check, so a row layout missing any of these ids makes
         * the holder's constructor throw.
         */
        fun bindViews(view: View) {
            cycleText = view.findViewById<View>(R.id.tv_leukorrhea_cycle) as TextView
            noDataText = view.findViewById<View>(R.id.tv_leukorrhea_cycle_no_data) as TextView
            chartContent = view.findViewById<View>(R.id.rl_leukorrhea_chart_content) as RelativeLayout
            rightTypeLayout = view.findViewById<View>(R.id.ll_right_leukorrhea_type) as LinearLayout
            chartView = view.findViewById<View>(R.id.lkv_view) as LeukorrheaChartView
            barView = view.findViewById<View>(R.id.view_mb) as View
        }

        fun setNoDataText(noDataText: TextView?) {
            this.noDataText = noDataText
        }

        fun setChartContent(chartContent: RelativeLayout?) {
            this.chartContent = chartContent
        }

        fun setRightTypeLayout(rightTypeLayout: LinearLayout?) {
            this.rightTypeLayout = rightTypeLayout
        }

        fun setChartView(chartView: LeukorrheaChartView?) {
            this.chartView = chartView
        }

        /**
         * This init block comes after every field declaration. Kotlin runs initializers in source
         * order, so if it were moved above those fields, their null initializers would erase the
         * views that bindViews found.
         */
        init {
            bindViews(itemView)
        }
    }
}
