package chartrenderer;

import android.content.Context;

import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.view.ChartView;

/**
 * Axes of the love record chart of the home card: the seven date labels, with today's label
 * bordered.
 */
public class LoveChartAxesRenderer extends AxesRenderer {

    public LoveChartAxesRenderer(Context context, ChartView chart) {
        super(context, chart);
    }
}
