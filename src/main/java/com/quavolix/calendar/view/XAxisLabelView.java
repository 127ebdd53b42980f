/*
 * Draws a horizontal row of x-axis labels spaced a fixed number of pixels apart, starting at an
 * offset. setStartOffset shifts the row and triggers a redraw, which moves the labels as the chart
 * scrolls. Labels in the left margin are skipped, and drawing stops past the screen width or when
 * the labels run out. A nonzero rotation tilts each label around its anchor.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

@Deprecated
public class XAxisLabelView extends View {
    /**
     * Stays 0 unless setRotateDegree is called. Setting it does not redraw by itself.
     */
    private int rotateDegree = 0;
    private String[] labels;
    /**
     * Pixel x position of label 0. It may be negative so that earlier labels scroll off the left
     * edge.
     */
    private int startOffset = 0;
    private int spacing;

    public XAxisLabelView(Context context, String[] labels, int spacing) {
        super(context);
        this.labels = labels;
        this.spacing = spacing;
    }

    private void drawLabels(Canvas canvas) {
        // The right stop is the device screen width in pixels.
        float left = this.getResources().getDisplayMetrics().widthPixels;
        float density = this.getResources().getDisplayMetrics().density;
        int limit = startOffset, index = 0;
        while (limit < ChartViewBase.screenWidth) {
            // Labels whose x falls inside half the text size plus 16 dp are skipped, but they
            // still use up their index.
            if ((float) limit < ChartViewBase.textSize / 2 + 16 * density) {// 左侧边距内不绘制
                limit += spacing;
                index++;
                continue;
            }
            // Stops once the labels run out or x passes the screen width.
            if (index >= labels.length || (float) limit > left) {
                return;
            }
            if (labels[index] != null && !labels[index].equals("")) {// 文本不为空
                if (rotateDegree != 0) {
                    // Rotates around the label's anchor and then rotates back, so later labels are
                    // drawn unrotated unless they apply the rotation themselves.
                    canvas.rotate(rotateDegree, limit,
                            ChartViewBase.textSize);
                    canvas.drawText(labels[index], limit, ChartViewBase.textSize + 4 * density,
                            ChartViewBase.getXYtextPaint());
                    canvas.rotate(-rotateDegree, limit,
                            ChartViewBase.textSize);
                } else {
                    canvas.drawText(labels[index], limit,
                            ChartViewBase.textSize, ChartViewBase.getXYtextPaint());
                }

            }
            limit += spacing;
            index++;
        }
    }

    public void setStartOffset(int offset) {
        // Only the offset changes, and invalidate redraws the labels at their new positions.
        startOffset = offset;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabels(canvas);
    }

    public void setRotateDegree(int degree) {
        rotateDegree = degree;
    }

}
