package provider;

import com.quavolix.chartview.model.BarPieChartModel;

/**
 * A chart that holds columns with shaped points on them (the pie part of the model holds the
 * points) for its multi-shape renderer.
 */
public interface MultiShapeChartDataProvider {

    BarPieChartModel getComboMultiShapeColumnChartData();
}
