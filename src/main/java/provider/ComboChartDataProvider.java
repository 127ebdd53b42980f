package provider;

import com.quavolix.chartview.model.CompositeChartModel;

/**
 * A chart that holds combined column and line data for its renderers.
 */
public interface ComboChartDataProvider {

    CompositeChartModel getComboLineColumnChartData();

    void setComboLineColumnChartData(CompositeChartModel data);
}
