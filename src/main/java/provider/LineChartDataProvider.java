package provider;

import com.quavolix.chartview.model.LineChartData;

/**
 * A chart that holds line chart data for its renderer.
 */
public interface LineChartDataProvider {

    LineChartData getLineChartData();

    void setLineChartData(LineChartData data);
}
