package provider;

import com.quavolix.chartview.model.BarChartConfig;

/**
 * A chart that holds column chart data for its renderer.
 */
public interface ColumnChartDataProvider {

    BarChartConfig getColumnChartData();

    void setColumnChartData(BarChartConfig data);
}
