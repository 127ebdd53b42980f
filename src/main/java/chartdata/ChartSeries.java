package chartdata;

import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;

import java.util.List;

/**
 * Line chart data with a title. No constructor sets the title, so it stays null until setTitle is
 * called.
 */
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
}
