package listener;

import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.renderer.ChartRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Keeps the points whose labels a line renderer shows, so a touch can be matched against the
 * label bounds the renderer stores on each point. The renderer hands over the points on every
 * draw pass; a point is kept once.
 */
public class PointTouchHelper {

    private ChartRenderer renderer;
    private final Set<PointValue> seen = Collections.newSetFromMap(new IdentityHashMap<PointValue, Boolean>());
    private final List<PointValue> points = new ArrayList<>();

    public void attach(ChartRenderer renderer) {
        this.renderer = renderer;
        seen.clear();
        points.clear();
    }

    public void addPoint(PointValue pointValue) {
        if (pointValue != null && seen.add(pointValue)) {
            points.add(pointValue);
        }
    }
}
