package listener;

import com.quavolix.chartview.model.ColumnValue;
import com.quavolix.chartview.model.PointValue;

/**
 * The column-and-line chart's listener until one is set: it ignores every call.
 */
public class DefaultComboValueTouchListener implements OnComboValueTouchListener {

    @Override
    public void onColumnValueSelected(int columnIndex, int subcolumnIndex, ColumnValue value) {
    }

    @Override
    public void onPointValueSelected(int lineIndex, int pointIndex, PointValue value) {
    }

    @Override
    public void onValueDeselected() {
    }
}
