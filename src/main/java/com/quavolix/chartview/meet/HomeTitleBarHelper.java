package com.quavolix.chartview.meet;

import android.content.Context;

import com.quavolix.chartview.renderer.LineChartRenderer3;
import com.quavolix.chartview.view.ChartView;

import provider.LineChartDataProvider;

/**
 * Line renderer of the small weight card: the weight line with its points and labels. Touches
 * select points only while value touch is on.
 */
public class HomeTitleBarHelper extends LineChartRenderer3 {

    private boolean valueTouchEnabled = true;

    public HomeTitleBarHelper(Context context, ChartView chart, LineChartDataProvider dataProvider) {
        super(context, chart, dataProvider);
    }

    @Override
    public boolean checkTouch(float touchX, float touchY) {
        if (!valueTouchEnabled) {
            selectedValue.clear();
            return false;
        }
        return super.checkTouch(touchX, touchY);
    }

    public void setValueTouchEnabled(boolean valueTouchEnabled) {
        this.valueTouchEnabled = valueTouchEnabled;
    }
}
