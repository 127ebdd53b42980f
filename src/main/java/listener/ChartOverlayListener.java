package listener;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavolix.chartview.computator.ChartComputator;
import com.quavolix.chartview.model.PointValue;

/**
 * Draws something over a line chart from points its renderer hands over: the renderer passes the
 * overlay points one by one while it lays out a line, then asks for the drawing.
 */
public interface ChartOverlayListener {

    void addPoint(PointValue pointValue);

    /**
     * @param bezier  the curve tension the renderer uses for its own lines
     * @param density the screen density
     */
    void drawCurve(Canvas canvas, ChartComputator computator, float bezier, Paint paint, float density);
}
