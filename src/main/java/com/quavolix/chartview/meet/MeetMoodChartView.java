/*
 * Line chart view drawn by a MoodChartRenderer that starts from LineChartData.createSample and
 * enables selection on the axes renderer. A touch handler listener remembers on press whether the
 * touch began inside the renderer's content rectangle. On a release that is also inside, it passes
 * the renderer's selected point index to the OnUnRecordListener. A selection change reads the
 * point from lineChartData, notifies the value touch listener, and sets or clears the axes
 * renderer's selected index.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.util.AttributeSet;

import com.quavolix.chartview.model.ChartConfig;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.renderer.AxesRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.AbstractChartView;

import callback.OnUnRecordListener;
import listener.DefaultValueTouchListener2;
import listener.TouchHandlerListener;
import listener.OnValueTouchListener2;
import provider.LineChartDataProvider;

public class MeetMoodChartView extends AbstractChartView implements LineChartDataProvider {

    private static final String TAG = "MeetLoveLoveChartView";

    private MoodChartRenderer renderer;

    private OnUnRecordListener unRecordListener;

    protected LineChartData lineChartData;
    protected OnValueTouchListener2 valueTouchListener = new DefaultValueTouchListener2();

    /**
     * True only between a touch down inside the content area and the next release.
     */
    private boolean touchInside = false;

    public MeetMoodChartView(Context context) {
        this(context, null, 0);
    }

    public MeetMoodChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeetMoodChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setInteractive(false);
        renderer = new MoodChartRenderer(context, this, this);
        setChartRenderer(renderer);
        // The constructor loads sample data, and setLineChartData uses a new sample as its
        // fallback for null.
        setLineChartData(LineChartData.createSample());
        // Left padding is 26 dp and right padding is 8 dp, both converted to pixels; top and
        // bottom stay at 0.
        setPadding(ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 26), 0
                , ChartUtils.dpToPx(context.getResources().getDisplayMetrics().density, 8), 0);
        // Highlighting is enabled on axesRenderer; none of the other views in this package enable
        // it.
        axesRenderer.setSelectionEnabled(true);

        this.getTouchHandler().setTouchHandlerListener(new TouchHandlerListener() {
            @Override
            public void onTouchUp(float x, float y) {
                // Both the press and the release must fall inside the content area, so a drag that
                // starts outside and ends inside does nothing.
                if (touchInside && renderer.getContentRect().contains(x, y)) {
                    if (unRecordListener != null) {
                        // Passes the selected point's index within its line; the line index is not
                        // passed on.
                        unRecordListener.onUnRecord(renderer.getSelectedValue().getSecondIndex());
                    }
                }
                // Reset on every release, so the next callback always needs a new press inside the
                // area.
                touchInside = false;
            }

            @Override
            public void onTouchDown(float x, float y) {
                touchInside = renderer.getContentRect().contains(x, y);
            }
        });


    }

    @Override
    public void onSelectionChanged() {
        SelectedValue selectedValue = getSelectedValue();

        // The first index picks the line and the second picks the point. List.get throws if either
        // one exceeds the current data.
        if (selectedValue.isSet()) {
            PointValue pointValue = lineChartData
                    .getLines()
                    .get(selectedValue.getFirstIndex())
                    .getValues()
                    .get(selectedValue.getSecondIndex());
            this.valueTouchListener.onValueSelected(selectedValue.getFirstIndex(), selectedValue.getSecondIndex(), pointValue);
            // Sets the column index that the axes renderer highlights.
            axesRenderer.setSelectedIndex(selectedValue.getSecondIndex());
        } else {
            this.valueTouchListener.onValueDeselected();
            axesRenderer.clearSelectedIndex();
        }
    }

    @Override
    public ChartConfig getChartData() {
        return this.lineChartData;
    }

    @Override
    public LineChartData getLineChartData() {
        return this.lineChartData;
    }

    public OnValueTouchListener2 getOnValueTouchListener() {
        return this.valueTouchListener;
    }

    /**
     * Forwards the color to the axes renderer, and skips a null axes renderer instead of throwing.
     */
    public void setCurrentSelectedColor(int selectedColor) {
        AxesRenderer renderer = this.axesRenderer;
        if (renderer != null) {
            renderer.setSelectedColor(selectedColor);
        }
    }

    @Override
    public void setLineChartData(LineChartData lineChartData) {
        // A null argument becomes a fresh sample, so the model is never null afterwards.
        if (null == lineChartData) {
            this.lineChartData = LineChartData.createSample();
        } else {
            this.lineChartData = lineChartData;
        }
        super.onChartDataChange();
    }

    public void setOnUnRecordListener(OnUnRecordListener unRecordListener) {
        this.unRecordListener = unRecordListener;
    }

    /**
     * A null listener is ignored, which keeps a listener in place for onSelectionChanged.
     */
    public void setOnValueTouchListener(OnValueTouchListener2 touchListener) {
        if (touchListener != null) {
            this.valueTouchListener = touchListener;
        }
    }


}
