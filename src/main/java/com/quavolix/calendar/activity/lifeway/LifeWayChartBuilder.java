/*
 * Adapts the shared column chart for the life-way analysis: each column gets a month/day and
 * weekday label plus its own text label, one column is highlighted and the vertical range is
 * fitted to the data. The base ColumnChart calls these overrides; they only shape the axis,
 * labels, highlight and viewport. columnIndex should hold the wanted column before setupChartView
 * runs, since that is where the highlight is applied.
 */
package com.quavolix.calendar.activity.lifeway;

import android.content.Context;
import android.graphics.Color;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.chart.ColumnChart;
import com.quavolix.calendar.activity.chart.ColumnModel;
import com.quavolix.calendar.controller.LifeWayAnalysisController;
import com.quavolix.calendar.util.DateFormatUtil;
import com.quavolix.calendar.util.DateUtil;
import com.quavolix.chartview.model.AxisModel;
import com.quavolix.chartview.model.AxisValue;
import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.view.ColumnChartView;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LifeWayChartBuilder extends ColumnChart {
    /**
     * Index of the column highlighted in setupChartView.
     */
    public int columnIndex;
    public LifeWayChartBuilder(Context context, ColumnChartView chartView, ArrayList<ColumnModel> columns) {
        super(context, chartView, columns);
    }


    // Largest column value, or 8 when there is no data
    private float getFirstValue(){
        if (columns == null || columns.size() == 0) {
            return 8.0f;
        }
        // Sorting descending puts the largest value first; values 3, 9 and 5 give 9.
        List sortColumnsDescending = LifeWayAnalysisController.sortColumnsDescending(columns);

        return ((ColumnModel) sortColumnsDescending.get(0)).value;
    }


    @Override
	public AxisValue createColumnLabel(int x, Calendar mCalendar){

        int year = mCalendar.get(mCalendar.YEAR);
        String week = DateUtil.getWeekdayName(mCalendar);
        String monthDay = DateFormatUtil.format(mCalendar, "MM/dd");
        AxisValue axisXValue = new AxisValue(x);
        // Two-line label: month/day on the first line, the weekday name on the second.
        axisXValue.setLabel((monthDay + "\n"+week));
	    return axisXValue;	
	}
	
	@Override
	public AxisModel createAxis(){
		AxisModel axis = new AxisModel();
        axis.setLabelColor(SkinManager2.getInstance().getColor(R.color.black_b));
        axis.setTitle(DynamicLangController.getPluginString(R.string.calendar_LifeChartBuilder_string_1));
        return axis;
	}
	
	@Override
	public ColumnValue createColumnValue(ColumnModel columnModel) {
		ColumnValue value = super.createColumnValue(columnModel);
		// Adds the model's own label to the value the base class built.
		value.setLabel(columnModel.label);
		return value;
	}
	
	@Override
    public void setupChartView() {
		super.setupChartView();
		chartView.setHighlightColumn(true, columnIndex, Color.parseColor("#FF4D88"));
	}
	
	@Override
	public void onViewportChanged(Viewport viewPort) {
		viewPort.bottom = 0;
		// The top leaves 30% headroom above the tallest column: a maximum of 10 gives 13, and no
		// data gives 8 × 1.3 = 10.4, so the bottom stays at 0 and nothing is clipped.
		viewPort.top = (float) (getFirstValue() * 1.3);
	}
}
