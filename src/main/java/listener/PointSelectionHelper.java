package listener;

import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.renderer.ChartRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Keeps the points a line renderer lays out, so a selection can be looked up among them. The
 * renderer hands over every point on every draw pass; a point is kept once.
 */
public class PointSelectionHelper {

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
