/*
 * Collects points through addPoint and, on drawCurve, draws them as one dashed smooth path in
 * screen coordinates, joining each neighbouring pair with a cubic Bézier shaped by the points
 * around it. drawCurve then resets the path and empties the list, so each call draws only the
 * points added since the previous call.
 */
package com.quavolix.calendar.activity.love;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.quavolix.calendar.R;
import com.quavolix.chartview.computator.ChartComputator;
import com.quavolix.chartview.model.PointValue;
import com.oblatia.framework.skin.SkinManager2;

import java.util.ArrayList;

import listener.ChartOverlayListener;

/**
 * 将上下要连接的两个点绘制成曲线
 */
public class CurvePathDrawer implements ChartOverlayListener {

	private ArrayList<PointValue> points = new ArrayList<PointValue>();
	private Path curvePath= new Path();

	@Override
	public void addPoint(PointValue pointValue) {
		points.add(pointValue);
	}

	@Override
	public void drawCurve(Canvas canvas, ChartComputator ccLoveline, float bezier, Paint paint, float k) {
		Paint linePaint=new Paint(paint);
		// Dash and gap scale with k; with k = 2 that is 8 px on and 10 px off.
		// LoveLineChartRenderer passes density as k.
		linePaint.setPathEffect(new DashPathEffect(new float[] { 4 * k, 5 * k }, 0));
		linePaint.setColor(SkinManager2.getInstance().getColor(R.color.white_an));
		int size = points.size();
		// NaN means not yet computed: only the first pass converts the current and earlier points,
		// and later passes receive them from the shift at the end of the loop.
		float currentX = Float.NaN;
		float previousX = Float.NaN;
		float currentY = Float.NaN;
		float prePreviousX = Float.NaN;
		float previousY = Float.NaN;
		float prePreviousY = Float.NaN;
		for (int i = 0; i < size; i++) {
			if (Float.isNaN(currentX)) {
				PointValue pointValue = points.get(i);
				currentX = ccLoveline.computeRawX(pointValue.getX());
				currentY = ccLoveline.computeRawY(pointValue.getY());
			}
			// 上一个点
			if (Float.isNaN(previousX)) {
				if (i > 0) {
					PointValue pointValue = points.get(i - 1);
					previousX = ccLoveline.computeRawX(pointValue.getX());
					previousY = ccLoveline.computeRawY(pointValue.getY());
				} else {
					previousX = currentX;
					previousY = currentY;
				}
			}
			// 上上一个点
			if (Float.isNaN(prePreviousX)) {
				if (i > 1) {
					PointValue pointValue = points.get(i - 2);
					prePreviousX = ccLoveline.computeRawX(pointValue.getX());
					prePreviousY = ccLoveline.computeRawY(pointValue.getY());
				} else {
					prePreviousX = previousX;
					prePreviousY = previousY;
				}
			}
			// 下一个点
			float nextX;
			float nextY;
			if (i < size - 1) {
				PointValue pointValue = points.get(i + 1);
				nextX = ccLoveline.computeRawX(pointValue.getX());
				nextY = ccLoveline.computeRawY(pointValue.getY());
			} else {
				//最后一个点
				nextX = currentX;
				nextY = currentY;
			}
			if (i == 0) {// first
				curvePath.moveTo(currentX, currentY);
			} else {// 后续的点
				// Control points offset the segment ends by bezier times the neighbours' span;
				// with bezier 0.16 and x values 0, 100, 200, 300 they land at x 132 and 168.
				float firstControlX = (currentX - prePreviousX) * bezier + previousX;
				float firstControlY = previousY + (currentY - prePreviousY) * bezier;
				float secondControlX = currentX - bezier * (nextX - previousX);
				float secondControlY = currentY - bezier * (nextY - previousY);
				if (currentY == previousY) {// 两个点的y比较相等，直接画一条直线
					curvePath.lineTo(currentX, currentY);
				} else {
					curvePath.cubicTo(firstControlX, firstControlY, secondControlX, secondControlY, currentX, currentY);
				}
			}
			// Shift the window one point forward; for the last point next equals current, so no
			// extra bounds check is needed.
			prePreviousX = previousX;
			prePreviousY = previousY;
			previousX = currentX;
			previousY = currentY;
			currentX = nextX;
			currentY = nextY;
		}
		canvas.drawPath(curvePath, linePaint);
		// Without clearing, points from every frame would pile up and be drawn again.
		curvePath.reset();
		points.clear();
	}

}
