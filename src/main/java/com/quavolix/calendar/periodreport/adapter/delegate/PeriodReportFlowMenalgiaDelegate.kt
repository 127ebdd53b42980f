/*
 * Renders a report card that holds two per-day column charts, one for flow and one for menalgia,
 * from a PeriodReportFlowMenalgiaModel. convert looks up the card's views, resets their visibility
 * and fills in the title and content. It then passes each day list to bindFlowChart or
 * bindMenalgiaChart. Those pass their colours, Y labels and placeholder height to
 * buildColumnChartData, which turns each day into one ChartSeries through buildColumnData.
 * applyChartStyle and setChartViewport then fix the visible window, and the model's demo and
 * has-data flags decide which tips, charts and empty placeholders end up visible.
 */
package com.quavolix.calendar.periodreport.adapter.delegate

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.model.PeriodReportFlowMenalgiaModel
import com.quavolix.chartview.meet.PeriodReportColumnsChartView
import com.quavolix.chartview.model.AxisModel
import com.quavolix.chartview.model.AxisValue
import com.quavolix.chartview.model.ChartSeries
import com.quavolix.chartview.model.ColumnChartData
import com.quavolix.chartview.model.ColumnValue
import com.quavolix.chartview.model.Viewport
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils

/**
 * 流量 & 经痛代理
 *
 */
class PeriodReportFlowMenalgiaDelegate(adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {

    /**
     * Base axis style for every chart. buildColumnChartData makes one copy for the left axis and a
     * second copy for the bottom axis, which it switches to outside with setInside(false).
     */
    private fun buildChartConfig(): AxisModel {
        val c = AxisModel()
        c.setInside(true)
        c.setLabelRotation(Color.parseColor("#E9E9E9"))
        c.setShowLabels(true)
        c.setLabelColor(Color.parseColor("#323232"))
        c.setLabelTextSize(8)
        return c
    }

    private fun buildColumnData(
        pointValue: Int,
        red_margin: Int,
        start: Int,
        end: Int,
    ): ChartSeries {
        // Column height on a 0..100 scale. A positive level is multiplied by 20, while zero or a
        // negative value falls back to red_margin as a placeholder height. For example, 3 gives
        // 60, and 0 gives 60 on the flow chart or 20 on the menalgia chart.
        val pointShow = if (pointValue > 0) {
            pointValue * 20
        } else {
            red_margin
        }
        // Clamp to the top of the left axis: a level of 6 gives 120, which is cut to 100.
        val pointShowFinal = if (pointShow > 100) {
            100
        } else {
            pointShow
        }
        val columnValue = ColumnValue(pointShowFinal.toFloat())
        columnValue.setTopColor(start)
        columnValue.setBottomColor(end)
        columnValue.setDarkenStartColor(start)
        columnValue.setDarkenEndColor(end)
        // State separates recorded days (1) from placeholder columns (0). Height alone cannot do
        // this, since flow's placeholder of 60 equals the height of level 3.
        if (pointValue > 0) {
            columnValue.setState(1)
        } else {
            columnValue.setState(0)
        }
        // Each series holds exactly one column, so one series stands for one day.
        val values1: MutableList<ColumnValue> = ArrayList()
        values1.add(columnValue)
        val d2 = ChartSeries()
        d2.setPoints(values1)
        return d2
    }

    /**
     * 构建柱状图数据
     */
    private fun buildColumnChartData(
        days: List<Int>,
        labelY: Array<String>,
        red_margin: Int,
        colorStart: Int,
        colorEnd: Int,
        drawableRes: Int,
    ): ColumnChartData {
        val c = buildChartConfig()
        // Left axis ticks are placed every 20 units from 0 to 100. This matches the 20-per-level
        // scale in buildColumnData, so label i sits at the height of level i.
        c.setPrecision(2)
        c.setAxisName("三个字")
        val labels1 = ArrayList<AxisValue>()
        // Reads labelY[0..5] without checking its size, so labelY needs at least six entries or
        // this throws ArrayIndexOutOfBoundsException.
        for (i in 0..5) {
            val strValue = labelY[i]
            val value = i * 20f
            val axisValue = AxisValue(value)
            axisValue.setLabel(strValue)
            // Only non-empty labels get drawableRes through setSortOrder. Both callers leave index
            // 0 empty, so the zero tick gets none.
            if (strValue.isNotEmpty()) {
                axisValue.setSortOrder(drawableRes)
            }
            labels1.add(axisValue)
        }
        c.setValues(labels1)
        val ydata: MutableList<ChartSeries> = java.util.ArrayList()
        val bottom_line = buildChartConfig()
        bottom_line.setInside(false)
        val daysLabels = ArrayList<AxisValue>()
        // Adds one bottom label and one series per day, both keyed by the list index, so x
        // position i lines up with column i. An empty days list yields no series and no bottom
        // labels.
        for ((i, pointValue) in days.withIndex()) {
            val value = i.toFloat()
            val strValue = buildValueLabel(i)
            val axisValue = AxisValue(value).setLabel(strValue)
            daysLabels.add(axisValue)
            val d = buildColumnData(pointValue, red_margin, colorStart, colorEnd)
            ydata.add(d)
        }
        bottom_line.setValues(daysLabels)
        val data = ColumnChartData()
        data.setSeries(ydata)
        // 10dp converted to pixels using the application context.
        data.columnWidth = DeviceUtils2.dpToPx(
                AppContextHolder.getContext(),
                10F
            )
        data.setBarWidth(0.15f)
        data.setBottomAxis(bottom_line)
        data.setLeftAxis(c)
        return data
    }

    /**
     * One-based day label: index 0 becomes "CD1" and index 4 becomes "CD5".
     */
    private fun buildValueLabel(i: Int): String {
        val pos = i + 1
        return "CD$pos"
    }

    /**
     * 应用柱状图样式设置
     *
     * @param chartView 柱状图
     */
    private fun applyChartStyle(chartView: PeriodReportColumnsChartView?) {
        //隐藏历史数据标识图片
        chartView?.setShowUnRecordIcon(false)
        //两边偏移大小，单位每个柱
        chartView?.setValueToDrawOffsetIndex(1)
        //画虚线
        chartView?.setDashDrawAxisLines(true)
        //Y轴左边距间隔
        chartView?.setAxisYLeftMargin(14)
        //底部
        chartView?.setAxisXBottomMargin(4)
        //不允许缩放
        chartView?.isZoomEnabled = false
        //设置视图大小和边距
        setChartViewport(chartView, 5f, 100f)
    }

    private fun bindFlowChart(
        flowChartView: PeriodReportColumnsChartView?,
        periodReportFlowMenalgiaModel: PeriodReportFlowMenalgiaModel,
    ) {
        //流量渐变定义 红色开始
        val colorStartFlow: Int = Color.parseColor("#FF709F")
        //流量渐变定义 红色结束
        val colorEndFlow: Int = Color.parseColor("#FF94B7")
        // Index 0 is the zero tick and stays empty, so no drawable is attached there. The six
        // entries map to ticks 0, 20, ..., 100.
        val labelYFlowStr = arrayOf(
            "",
            "x1",
            "x2",
            "x3",
            "x4",
            "x5",
        )
        val flowDays: List<Int> = periodReportFlowMenalgiaModel.flows
        // Placeholder height of 60 for days with no flow recorded.
        val flowData = buildColumnChartData(
            flowDays,
            labelYFlowStr,
            60,
            colorStartFlow,
            colorEndFlow,
            R.drawable.jqbg_tu_ll
        )
        //绑定流量图表
        flowChartView?.setColumnChartData(flowData)
        // Runs after setColumnChartData, so setChartViewport copies the maximum viewport as the
        // chart holds it once this data is bound.
        applyChartStyle(flowChartView)
    }

    private fun bindMenalgiaChart(
        menalgiaChartView: PeriodReportColumnsChartView?,
        periodReportFlowMenalgiaModel: PeriodReportFlowMenalgiaModel,
    ) {
        //经痛渐变定义 黄色开始
        val colorStartMenalgia: Int = Color.parseColor("#FBB833")
        //经痛渐变定义 黄色结束
        val colorEndMenalgia: Int = Color.parseColor("#FCCA66")
        val labelYMenalgiaStr = arrayOf(
            "",
            "x1",
            "x2",
            "x3",
            "x4",
            "x5",
        )
        val menalgiaDays: List<Int> = periodReportFlowMenalgiaModel.menalgias
        // Placeholder height of 20 for days without menalgia, lower than the flow chart's 60.
        val menalgiaData = buildColumnChartData(
            menalgiaDays,
            labelYMenalgiaStr,
            20,
            colorStartMenalgia,
            colorEndMenalgia,
            R.drawable.jqbg_tu_tj
        )

        //绑定经痛图表
        menalgiaChartView?.setColumnChartData(menalgiaData)
        applyChartStyle(menalgiaChartView)
    }


    /**
     * 设置视图
     *
     * @param columnChartView 归属图表
     * @param screen_point    分几个点坐标+-0.5f
     * @param top             极大值，比数据大
     */
    private fun setChartViewport(
        columnChartView: PeriodReportColumnsChartView?,
        screen_point: Float,
        top: Float,
    ) {

        // Works on copies of the chart's maximum viewport. tempV1 becomes the new maximum and
        // tempV2 the visible window.
        val v: Viewport = Viewport(columnChartView?.maximumViewport)
        val tempV1: Viewport = Viewport(v)
        var right = tempV1.right
        tempV1.top = top
        tempV1.bottom = 0f
        // With fewer than screen_point columns, the range is widened to -0.5..4.5 for screen_point
        // 5, so three days still lay out on a five-column grid. right is set to 5, so the next
        // check leaves the window equal to the maximum.
        if (right - tempV1.left < screen_point) {
            tempV1.left = -0.5f
            tempV1.right = screen_point - 0.5f
            right = screen_point
        }
        columnChartView?.setMaximumViewport(tempV1)
        val tempV2: Viewport = Viewport(tempV1)
        // With more columns than fit, for example a maximum of -0.5..9.5 for ten days, the window
        // becomes -1..5 while the maximum stays wide. A range from -0.5 to 4.5 passes both checks
        // unchanged.
        if (right > screen_point) {
            tempV2.right = screen_point
            tempV2.left = -1f
        }
        //分5个点，留一个资深空白
        //进行设置
        columnChartView?.setCurrentViewport(tempV2)
    }


    /**
     * Type code 2, reported by this delegate for its items.
     */
    override fun getItemType(): Int {
        return 2
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_period_report_flow_menalgia
    }

    /**
     * Items of any other class are ignored. With a null holder, every view below is null and the
     * ?. calls are skipped, but both charts' data are still built.
     */
    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {

        if (item is PeriodReportFlowMenalgiaModel) {
            // 流量和经痛内容
            val flowMenalgiaContentLinearLayout =
                holder?.getView<View>(R.id.flow_menalgia_content_ll)
            //标题
            val mTitleView = holder?.getView<TextView>(R.id.flow_menalgia_title_tv)
            //内容
            val mContentView = holder?.getView<TextView>(R.id.flow_menalgia_cotent_tv)
            //流量 tip
            val mTipFlowView = holder?.getView<TextView>(R.id.flow_tip_tv)
            //流量图表
            val flowChartView =
                holder?.getView<PeriodReportColumnsChartView>(R.id.flow_chart_view)
            //流量缺省
            val flowEmptyLinearLayout = holder?.getView<View>(R.id.flow_empty_rl)
            //经痛 tip
            val mTipMenalgiaView = holder?.getView<TextView>(R.id.menalgia_tip_tv)
            //经痛图标
            val menalgiaChartView =
                holder?.getView<PeriodReportColumnsChartView>(R.id.menalgia_chart_view)
            //经痛缺省
            val menalgiaEmptyLinearLayout = holder?.getView<View>(R.id.menalgia_empty_rl)
            //空缺视图
            val noDataLinearLayout = holder?.getView<View>(R.id.flow_menalgia_empty_ll)
            //空缺提示
            val tvNoData = holder?.getView<TextView>(R.id.tv_no_data)
            //默认都隐藏，通过回显显示
            mTitleView?.visibility = View.GONE
            // Recycled holders keep the previous item's visibility. These views are therefore
            // reset to GONE first, and the flags below decide again what is shown.
            mContentView?.visibility = View.GONE
            flowEmptyLinearLayout?.visibility = View.GONE
            menalgiaEmptyLinearLayout?.visibility = View.GONE
            noDataLinearLayout?.visibility = View.GONE

            val periodReportFlowMenalgiaModel =
                item as PeriodReportFlowMenalgiaModel
            // Title and content are shown together only when the title is non-empty. The content
            // view appears even if its text is empty.
            if (StringUtils.isNotEmpty(periodReportFlowMenalgiaModel.title)) {
                //总标题
                mTitleView?.visibility = View.VISIBLE
                //总内容
                mContentView?.visibility = View.VISIBLE
                //总标题赋值
                mTitleView?.text = periodReportFlowMenalgiaModel.title
                //总内容赋值
                mContentView?.text = periodReportFlowMenalgiaModel.content
            }
            // 流量表图表,明细内容
            bindFlowChart(flowChartView, periodReportFlowMenalgiaModel)
            // 痛经表图表,明细内容
            bindMenalgiaChart(menalgiaChartView, periodReportFlowMenalgiaModel)

            // For real data, both lists missing shows only the no-data tip at 16sp. One missing
            // list shows its empty placeholder next to the other list's tip and chart. Both
            // present changes nothing further here.
            if (!periodReportFlowMenalgiaModel.isDemoData) {
                //非demo数据
                noDataLinearLayout?.visibility = View.GONE
                //内容为空的情况
                if (!periodReportFlowMenalgiaModel.isHasFlow && !periodReportFlowMenalgiaModel.isHasMenalgia) {
                    //显示空提示
                    noDataLinearLayout?.visibility = View.VISIBLE
                    // The tip text comes from DynamicLangController's plugin strings.
                    tvNoData?.text = DynamicLangController.getPluginString(R.string.period_report_flow_menalgia_empty_tip)
                    tvNoData?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                } else if (!periodReportFlowMenalgiaModel.isHasFlow) {

                    //总内容
                    flowMenalgiaContentLinearLayout?.visibility = View.VISIBLE
                    //流量缺省
                    flowEmptyLinearLayout?.visibility = View.VISIBLE

                    //经痛 tip
                    mTipMenalgiaView?.visibility = View.VISIBLE
                    //经痛图标
                    menalgiaChartView?.visibility = View.VISIBLE

                } else if (!periodReportFlowMenalgiaModel.isHasMenalgia) {

                    //总内容
                    flowMenalgiaContentLinearLayout?.visibility = View.VISIBLE

                    //流量 tip
                    mTipFlowView?.visibility = View.VISIBLE
                    //流量图表
                    flowChartView?.visibility = View.VISIBLE
                    //经痛缺省
                    menalgiaEmptyLinearLayout?.visibility = View.VISIBLE

                }


            } else {
                //显示空提示
                noDataLinearLayout?.visibility = View.VISIBLE
                // Demo data shows the example-data notice at 20sp in place of the empty tip, while
                // the charts bound above keep the demo lists.
                tvNoData?.text = DynamicLangController.getPluginString(R.string.analyze_period_example_data)
                tvNoData?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            }
        }
    }

}
