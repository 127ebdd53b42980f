/*
 * Describes one chart entry by an int type plus the fields its chosen constructor fills: label,
 * position, visibility and date; title and date; a habit chart model; or a column chart model.
 * Fields a constructor skips keep the Java defaults of null, 0 or false.
 */
package app.event2;

import com.quavolix.calendar.model.ColumnChartModel;
import com.quavolix.calendar.model.HabitChartModel;

import java.util.Calendar;

public class ChartItem {
	public int type;
	public int position;
	public boolean visible;
	public String label;
	public Calendar date;
	public String  title;
	public HabitChartModel habitChart;
	public ColumnChartModel columnChart;

	public ChartItem(int type, boolean visible, int position,String label,Calendar date)
	{
		this.type = type;
		this.label = label;
		this.position = position;
		this.date = date;
		this.visible = visible;
	}
	public ChartItem(int type,String title,Calendar date)
	{
		this.type = type;
		this.title = title;
		this.date = date;
	}
	public ChartItem(int type,HabitChartModel model)
	{
		this.type = type;
		this.habitChart = model;
	}
	public ChartItem(int type,ColumnChartModel model)
	{
		this.type = type;
		this.columnChart = model;
	}
}
