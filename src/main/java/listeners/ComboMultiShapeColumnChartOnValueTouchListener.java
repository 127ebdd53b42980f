package listeners;

import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.PointValue;

/**
 * Told what was touched on a column chart with shaped points: a column (its series and index; the
 * value is null where the column has no bar), a point (its slice and index), or that the
 * selection went away.
 */
public interface ComboMultiShapeColumnChartOnValueTouchListener {

    void onColumnValueTouched(int firstIndex, int secondIndex, ColumnValue value);

    void onPointValueTouched(int firstIndex, int secondIndex, PointValue value);

    void onValueDeselected();
}
