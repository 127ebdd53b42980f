package listener;

import com.quavolix.chartview.model.ColumnValue;

/**
 * Told when the user selects a column value of a column chart, or clears the selection.
 */
public interface OnValueTouchListener {

    void onValueSelected(int columnIndex, int subcolumnIndex, ColumnValue value);

    void onValueDeselected();
}
