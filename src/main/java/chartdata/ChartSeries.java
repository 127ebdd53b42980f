/*
 * Extends line-chart data with a title, a cache size, a content-limit flag and a date text colour,
 * held as plain fields beside whatever the parent keeps. The three constructors only pass their
 * argument, if any, to the parent. The added fields therefore start at null, 0 or false, even when
 * built from another LineChartData.
 */
package chartdata;

import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;

import java.util.List;

public class ChartSeries extends LineChartData {

    private String title;

    public ChartSeries() {
    }

    public String getTitle()
    {
        return title;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }

    public ChartSeries(List<Line> mLines) {
        super(mLines);
    }

    public ChartSeries(LineChartData data) {
        super(data);
    }

    /** How many points are kept ready around the visible ones. */
    private int cacheSize;
    /** Whether the viewport is held inside contentMinValue..contentMaxValue. */
    private boolean contentLimitEnabled;
    private int dateTextColor;

    public int getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public boolean isContentLimitEnabled() {
        return contentLimitEnabled;
    }

    public void setContentLimitEnabled(boolean contentLimitEnabled) {
        this.contentLimitEnabled = contentLimitEnabled;
    }

    public int getDateTextColor() {
        return dateTextColor;
    }

    public void setDateTextColor(int dateTextColor) {
        this.dateTextColor = dateTextColor;
    }
}
