package listener;

import com.quavolix.chartview.model.PointValue;

/**
 * The line chart's listener until one is set: it ignores every call.
 */
public class DefaultValueTouchListener2 implements OnValueTouchListener2 {

    @Override
    public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
    }

    @Override
    public void onValueDeselected() {
    }
}
