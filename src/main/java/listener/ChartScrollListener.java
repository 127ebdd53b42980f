package listener;

import com.quavolix.chartview.model.Viewport;

/**
 * Told by a chart's touch handler each time a drag moves the chart's current viewport.
 */
public interface ChartScrollListener {

    void onViewportChanged(Viewport viewport);
}
