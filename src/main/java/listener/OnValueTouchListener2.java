package listener;

import com.quavolix.chartview.model.PointValue;

/**
 * Told when the user selects a point of a line chart, or clears the selection.
 */
public interface OnValueTouchListener2 {

    void onValueSelected(int lineIndex, int pointIndex, PointValue value);

    void onValueDeselected();
}
