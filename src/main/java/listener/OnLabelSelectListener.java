package listener;

import com.quavolix.chartview.model.PointValue;

/**
 * Told when the label of a chart point is selected.
 */
public interface OnLabelSelectListener {

    void onLabelSelected(int lineIndex, int pointIndex, PointValue value);
}
