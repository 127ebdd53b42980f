/*
 * Turns a list of cycle records into a two-series line chart for the long-term period report. One
 * series plots each entry's cycle length, capped at 40; the other plots its period length. Both
 * use the entry's index as the x value, with its date as the axis label. renderChart builds the
 * axes, both lines and the chart data, hands them to the view, and finally calls fitViewport.
 * fitViewport fixes the vertical range and sizes the horizontal window to the number of points.
 */
package app.report.chart;

import com.quavolix.calendar.R;
import com.quavolix.calendar.periodreport.model.PeriodCycleChartModel;
import com.quavolix.chartview.meet.PeriodReportPeriodCycleChartView;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.ValueShape;
import com.quavolix.chartview.model.Viewport;
import com.oblatia.framework.skin.SkinManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * 长期报表 图表渲染
 *
 */
public class PeriodCycleChartRenderer {

    /**
     * Labels for y ticks 0, 10, 20, 30 and 40. Zero stays unlabelled, and the top tick reads 40+
     * because plotted cycle values are capped at 40.
     */
    private String[] yLabels = {"", "10   ", "20   ", "30   ", "40+ "};

    public void renderChart(List<PeriodCycleChartModel> mList,
                            PeriodReportPeriodCycleChartView chart) {
        // Null or empty input, or a missing view, leaves the chart untouched.
        if (mList == null || mList.size() == 0 || chart == null) return;
        int size = mList.size();
        chart.setAxisVerticalCenter(true);
        chart.setValueToDrawOffsetIndex(1);
        chart.setDashDrawAxisLines(true);
        AxisModel axisX = new AxisModel(); //X轴

        List<AxisValue> mAxisXValues = new ArrayList<>();
        List<PointValue> mPointValues = new ArrayList<>();
        List<PointValue> mPeriodLengthPointValues = new ArrayList<>();


        for (int i = 0; i < size; ++i) {

            PeriodCycleChartModel model = mList.get(i);
            String date = model.getDate();
            mAxisXValues.add(new AxisValue(i).setLabel(date != null ? date : ""));
            int periodCycle = model.getPeriodCycle();
            // Caps the plotted height at 40 while the point label below keeps the real value; a
            // 52-day cycle is drawn at 40 but labelled 52.
            if (periodCycle > 40) periodCycle = 40;
            PointValue pv = new PointValue(i, periodCycle);
            pv.setLabel(model.getPeriodCycle() + "");
            mPointValues.add(pv);
            // Period length is plotted without a cap.
            PointValue pvp = new PointValue(i, model.getPeriodLength());
            pvp.setLabel(model.getPeriodLength() + "");
            mPeriodLengthPointValues.add(pvp);
        }
        axisX.setValues(mAxisXValues);
        axisX.setInside(false);          //X轴是否在图表内侧
        axisX.setLabelRotation(SkinManager2.getInstance().getColor(R.color.black_e));
        axisX.setTitleColor(SkinManager2.getInstance().getColor(R.color.red_bt)); //X轴文字颜色
        axisX.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        axisX.setShowLabels(true);       //X轴文字是否可见
        axisX.setGridEnabled(false);     //X轴 网格是否启动
        axisX.setShowAxisBorder(false);   //X轴足否显示X轴
        axisX.setLabelTextSize(10);       //X轴文字大小

        AxisModel axisY = new AxisModel();  //Y轴


        List<AxisValue> mAxisYValues = new ArrayList<>();

        // Builds ticks at i times 10, that is 0, 10, 20, 30 and 40, pairing with yLabels index for
        // index.
        for (int i = 0; i < yLabels.length; i++) {
            int offset = 10;
            mAxisYValues.add(new AxisValue(i * offset).setLabel(yLabels[i]));
        }
        axisY.setValues(mAxisYValues);
        axisY.setGridEnabled(false);
        axisY.setInside(true);
        axisY.setLabelRotation(SkinManager2.getInstance().getColor(R.color.black_e));
        axisY.setPrecision(4);
        axisY.setAxisName("40+ ");  //Y轴  name
        axisY.setShowLabels(true);
        axisY.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        axisY.setLabelTextSize(10);

        Line line = new Line(mPointValues);
        line.setHasLines(true);
        line.setHasLabels(true);
        line.setStrokeWidth(1);
        line.setHasPoints(true);//设置是否需要打点
        line.setFilled(true);//设置填充背景
        line.setPointRadius(3);
        line.setPointColor(SkinManager2.getInstance().getColor(R.color.black_at));
        line.setHighlightColor(SkinManager2.getInstance().getColor(R.color.red_b));
        line.setAreaColor(SkinManager2.getInstance().getColor(R.color.trans_color));
        line.setAreaColor(SkinManager2.getInstance().getColor(R.color.trans_color));

        line.setColor(SkinManager2.getInstance().getColor(R.color.red_bt)).setHasLabelsOnlyForSelected(false);//设置折线颜色

        Line plLine = new Line(mPeriodLengthPointValues);
        plLine.setHasLines(true);
        plLine.setShape(ValueShape.SQUARE);
        plLine.setHasLabels(true);
        plLine.setStrokeWidth(1);
        plLine.setHasPoints(true);//设置是否需要打点
        plLine.setFilled(true);//设置填充背景
        plLine.setPointRadius(3);
        plLine.setPointColor(SkinManager2.getInstance().getColor(R.color.black_at));
        plLine.setHighlightColor(SkinManager2.getInstance().getColor(R.color.red_b));
        plLine.setAreaColor(SkinManager2.getInstance().getColor(R.color.trans_color));
        plLine.setAreaColor(SkinManager2.getInstance().getColor(R.color.trans_color));
        plLine.setColor(SkinManager2.getInstance().getColor(R.color.red_bt)).setHasLabelsOnlyForSelected(false);//设置折线颜色

        List<Line> lines = new ArrayList<>();
        lines.add(line);
        lines.add(plLine);
        LineChartData mLineChartData = new LineChartData(lines);

        mLineChartData.setBottomAxis(axisX);
        mLineChartData.setLeftAxis(axisY);
        mLineChartData.setValueLabelTextSize(11);
        mLineChartData.setLabelsVisible(false);

        mLineChartData.setGridColor(SkinManager2.getInstance().getColor(R.color.summary_real_kuang_color));
        mLineChartData.setColor(SkinManager2.getInstance().getColor(R.color.black_at));

        chart.setMaxZoom(9999);
        chart.setZoomEnabled(false);
        chart.setLineChartData(mLineChartData);
        chart.setValueSelectionEnabled(true);

        // Called after the data is set, since fitViewport starts from the maximum viewport the
        // view reports at that point.
        fitViewport(chart, mList.size());

    }

    /**
     * 适配视图for 长期报表的折线图
     */
    public void fitViewport(PeriodReportPeriodCycleChartView mLineChartView, int mSize) {

        // The point count doubles as the window width in x units.
        final float pointInterval=mSize;

        Viewport v = new Viewport(mLineChartView.getMaximumViewport());
        Viewport mf = new Viewport(v);

        float actLen = mf.right;
        // Fixes the vertical range at 0 to 41, so a point at the cap of 40 sits just below the top
        // edge.
        mf.top = 41;
        mf.bottom = 0;

        // When the data span is narrower than the point count, the window becomes -0.5 to size
        // minus 0.5, giving half a unit of margin around indices 0 to size minus 1. Example: 6
        // points give -0.5 to 5.5.
        if (actLen - mf.left < pointInterval) {
            mf.left = -0.5f;
            mf.right = pointInterval - 0.5f;
            actLen = pointInterval;
        }

        mLineChartView.setMaximumViewport(mf);

        mf = new Viewport(mf);
        // This applies only when the branch above did not run, since that branch sets actLen equal
        // to pointInterval. The window then shows the last pointInterval units; for example, right
        // edge 10 with 6 points shows 4 to 10.
        if (actLen > pointInterval) {
            mf.right = actLen;
            mf.left = actLen - pointInterval;
        }

        mLineChartView.setCurrentViewport(mf);
    }
}
