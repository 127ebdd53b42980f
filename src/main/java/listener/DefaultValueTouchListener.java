package listener;

import com.quavolix.chartview.model.ColumnValue;

/**
 * The column chart's listener until one is set: it ignores every call.
 */
public class DefaultValueTouchListener implements OnValueTouchListener {

    @Override
    public void onValueSelected(int columnIndex, int subcolumnIndex, ColumnValue value) {
    }

    @Override
    public void onValueDeselected() {
    }
}
