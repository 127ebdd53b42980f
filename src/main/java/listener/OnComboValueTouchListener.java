package listener;

import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.PointValue;

/**
 * Touches on a chart of columns and lines: a column value or a line point was selected, or the
 * selection was cleared.
 */
public interface OnComboValueTouchListener {

    void onColumnValueSelected(int columnIndex, int subcolumnIndex, ColumnValue value);

    void onPointValueSelected(int lineIndex, int pointIndex, PointValue value);

    void onValueDeselected();
}
