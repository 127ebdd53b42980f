package com.quavolix.chartview.view;

import com.quavolix.chartview.computator.ChartComputator;
import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.renderer.ChartRenderer;

/**
 * What a chart renderer sees of the view it draws: the data, the computator that maps values to
 * pixels, the viewports and the selected value.
 */
public interface ChartView {

    ChartConfig getChartData();

    ChartRenderer getChartRenderer();

    void setChartRenderer(ChartRenderer renderer);

    ChartComputator getChartComputator();

    Viewport getMaximumViewport();

    void setMaximumViewport(Viewport maxViewport);

    Viewport getCurrentViewport();

    void setCurrentViewport(Viewport targetViewport);

    boolean isViewportCalculationEnabled();

    void setViewportCalculationEnabled(boolean isEnabled);

    boolean isValueSelectionEnabled();

    void setValueSelectionEnabled(boolean isValueSelectionEnabled);

    void selectValue(SelectedValue selectedValue);

    SelectedValue getSelectedValue();

    /**
     * Told when the renderer's selected value changes, to pass it on to the chart's listener.
     */
    void onSelectionChanged();
}
