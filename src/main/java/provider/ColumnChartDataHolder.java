package provider;

import com.quavolix.chartview.model.ColumnChartData;

/**
 * A report chart that holds column chart data for its renderer.
 */
public interface ColumnChartDataHolder {

    ColumnChartData getColumnChartData();

    void setColumnChartData(ColumnChartData data);
}
