/*
 * Draws y-axis labels from the bottom of the chart upward, stepping up by stepSize pixels per
 * label. The first label is never drawn, and drawing stops when the labels run out or the position
 * rises above the top margin.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

@Deprecated
public class YAxisLabelView extends View {
    public String[] labels;
    public int padding = 20;
    private float margin = 4;
    public float stepSize = 3;

    public YAxisLabelView(Context context, String[] topLabels, float step) {
        super(context);
        // Padding and margin are given in dp and converted once to pixels here.
        padding = (int) (padding * this.getResources().getDisplayMetrics().density);
        margin = (int) (margin * this.getResources().getDisplayMetrics().density);
        this.labels = topLabels;
        this.stepSize = step;
    }

    private void drawLabels(Canvas canvas) {
        // Starts at the chart's base item height, which is the bottom, and moves up by stepSize
        // for each label.
        float start = ChartViewBase.itemHeight;
        int index = 0;
        while (start >= margin) {
            if (index >= labels.length) {
                break;
            }
            // Index 0 is skipped, and empty or null entries leave a gap but still advance the
            // position.
            if (labels[index] != null && !labels[index].equals("") && index != 0) {
                canvas.drawText(labels[index], padding / 2,
                        margin + start, ChartViewBase.getXYtextPaint());
            }
            start -= stepSize;
            index++;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabels(canvas);
    }

}
