/*
 * Draws a line chart through the chart library's renderer hooks. The last line becomes a smoothed
 * cubic curve split into colour-coded section paths. Other filled lines can add gradient areas and
 * dashed vertical markers, and labelled points get hollow rings or icons with arrow-and-bubble
 * labels. onChartDataChanged reloads baseValue and recomputes the viewport, and onChartSizeChanged
 * creates the offscreen cache that draw renders the curve into. Within draw, drawCurvePaths fills
 * pathsByType before drawAreaGradient reads and closes those same paths. drawUnclipped draws the
 * point markers, and checkTouch hit-tests points and the previously selected label to update
 * selectedValue.
 */
package com.quavolix.calendar.todayreport.adapter.v3.delegate.builer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;

import com.quavolix.calendar.R;
import com.quavolix.chartview.model.SelectedValue;
import com.quavolix.chartview.model.Viewport;
import com.quavolix.chartview.model.Line;
import com.quavolix.chartview.model.LineChartData;
import com.quavolix.chartview.model.PointValue;
import com.quavolix.chartview.renderer.ChartRenderer;
import com.quavolix.chartview.util.ChartUtils;
import com.quavolix.chartview.view.ChartView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import provider.LineChartDataProvider;

public class TodayReportLineChartRenderer extends ChartRenderer {
	/**
	 * Line stroke width in dp.
	 */
	private static final int STROKE_WIDTH_DP = 1;

	public static final int LABEL_TEXT_SIZE_DP = 13;

	/**
	 * Touch slope for touch area (granularity) in dp.
	 */
	private static final int TOUCH_SLOP_DP = 4;

	/**
	 * Fraction of the neighbouring-point span used to place Bezier control points in
	 * drawCurvePaths. With points 20 px apart on each side, a control point lands 0.16 × 40 = 6.4
	 * px from the segment end, and 0 would give straight segments.
	 */
	private static final float CURVE_SMOOTHING = 0.16f;
	/**
	 * The only mode drawLinePoints accepts; any other value makes it throw IllegalStateException
	 * at the first point inside the content rect.
	 */
	private static final int MODE_NORMAL = 0;

	/**
	 * Source of the LineChartData that is read again on every draw, touch and viewport pass.
	 */
	private LineChartDataProvider chart;
	/**
	 * Base stroke style for curves: applyLineStyle sets the width and path effect per line, and
	 * drawCurvePaths copies it and swaps only the colour per section.
	 */
	private Paint linePaint = new Paint();
	/**
	 * Shared by bitmap drawing and point rings; drawPointMarker reconfigures it to a 2 dp stroke
	 * in the line colour on each call, so its state is whatever the last marker left.
	 */
	private Paint outlinePaint = new Paint();
	private Paint areaPaint = new Paint();
	private Paint valuePaint = new Paint();
	private Paint hintPaint = new Paint();

	private Paint primaryTextPaint = new Paint();
	private Paint secondaryTextPaint = new Paint();
	//fmt.ascent是文本上端坐标相对基线，为负数（包含行和行之间的空白）； fmt.descent是文本下端坐标相对基线，为正数（包含行和行之间的空白）
	//ascent——top的值为文字上方的空隙高度，descent——bottom的值为文字下方的空隙高度
	// (ascent+descent) / 2 = 中心线相对于基线的距离。先求出基线位置，再加上这个距离，就是中心线位置。
	protected Paint.FontMetricsInt primaryFontMetrics = new Paint.FontMetricsInt();
	protected Paint.FontMetricsInt secondaryFontMetrics = new Paint.FontMetricsInt();
	protected Paint.FontMetricsInt hintFontMetrics = new Paint.FontMetricsInt();

	private Path curvePath = new Path();
	/**
	 * Offscreen target sized to the chart. It stays null until onChartSizeChanged sees a positive
	 * width and height, and while it is null draw paints straight onto the view canvas.
	 */
	private Bitmap cacheBitmap;
	/**
	 * Chooses the calculateViewport branch; it starts false and nothing in this class changes it.
	 */
	private boolean fitToWidth = false;
	private Canvas cacheCanvas = new Canvas();

	/**
	 * Touch slope in pixels, used to detect for selecting a point, if it value is 20 then point must be touched by finger with accuracy +/-20px (horizontally and vertically).
	 */
	private int touchSlop;

	/**
	 * Radius of the point in pixels.
	 */
	private int pointRadius;

	private float dateGap;
	private float arrowOffset;
	private float defaultTextSize;
	private int labelPadding;

	private Bitmap dateBgBitmap;
	private Bitmap arrowBitmap;
	private Bitmap arrowRevertBitmap;
	private Bitmap detailIconBitmap;


	/**
	 * Reused by calculateViewport on every viewport pass and then handed to the computator as the
	 * maximum viewport.
	 */
	private Viewport maxViewport = new Viewport();
	private Rect tempRect = new Rect();

	/**
	 * Stored by setCurrentX and returned by getCurrentScrollX.
	 */
	private float currentX;
	private float currentScrollX;
	private float maxX;

	/**
	 * Data-space y value that gradient areas and dashed markers extend down to; it is refreshed
	 * from the chart data in onChartDataChanged and clamped into the content rect once converted
	 * to pixels.
	 */
	public float baseValue;

	/**
	 * Smallest raw pixel y that drawCurvePaths has met, meaning the highest point on screen. It
	 * starts very large so the first point replaces it, and it is not reset between draws.
	 */
	private float minPointY = 2.1474836E09F;

	/**
	 * Converts the dp and sp sizes once using the base class density values, decodes the marker
	 * bitmaps from resources and reads font metrics. Those metrics therefore match only the text
	 * sizes set here.
	 */
	public TodayReportLineChartRenderer(Context context, ChartView chartView, LineChartDataProvider chart) {
		super(context, chartView);
		this.chart = chart;
		touchSlop = ChartUtils.dp2px(density, TOUCH_SLOP_DP);

		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStrokeWidth(ChartUtils.dp2px(density, STROKE_WIDTH_DP));

		pointRadius = ChartUtils.dp2px(density, 2);
		// At density 2 these give dateGap 20 px, arrowOffset 50 px and defaultTextSize 40 px.
		dateGap = 10 * density;
		arrowOffset = dateGap * 2.5f;
		defaultTextSize = 20 * density;
		mainTextPaint.setTextSize(defaultTextSize);
		labelPadding = ChartUtils.dp2px(density, 6);

		dateBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dailyreport_icon_date_bg);
		arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dailyreport_icon_date_arrow);
		arrowRevertBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dailyreport_icon_date_arrow_revert);

		primaryTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 10));
		primaryTextPaint.setColor(Color.parseColor("#FFFFFF"));
		primaryTextPaint.setAntiAlias(true);
		primaryTextPaint.getFontMetricsInt(primaryFontMetrics);

		secondaryTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 12));
		secondaryTextPaint.setColor(Color.parseColor("#FFFFFF"));
		secondaryTextPaint.setAntiAlias(true);
		secondaryTextPaint.getFontMetricsInt(secondaryFontMetrics);

		detailIconBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.oblatia_pailuanqi_detail_icon);

		hintPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 11));
		hintPaint.setColor(Color.parseColor("#999999"));
		hintPaint.setAntiAlias(true);
		hintPaint.getFontMetricsInt(hintFontMetrics);
	}

	/**
	 * Walks every point of one line and skips those outside the content rect, using the 2 dp field
	 * radius as margin. Points of type 2 get the detail icon centred on them with up to two
	 * comma-separated label parts above it; all others go to drawPointMarker with the line's own
	 * radius.
	 */
	private void drawLinePoints(Canvas canvas, Line line, int mode) {
		applyLabelStyle(line);
		outlinePaint.setColor(line.getPointColor());
		for (PointValue pointValue : line.getValues()) {
			// Shadows the field: this is the line's point radius converted from dp and is what
			// markers use, while the bounds test below still uses the 2 dp field.
			int pointRadius = ChartUtils.dp2px(density, line.getPointRadius());
			final float rawValueX = computator.computeRawX(pointValue.getX());
			final float rawValueY = computator.computeRawY(pointValue.getY());
			if (computator.isWithinContentRect(rawValueX, rawValueY, this.pointRadius)) {
				if (mode == MODE_NORMAL) {
					if (pointValue.getType() == 2) {
						final int w = detailIconBitmap.getWidth();
						final int h = detailIconBitmap.getHeight();
						canvas.drawBitmap(detailIconBitmap, rawValueX - w / 2f, rawValueY - (h) / 2f, outlinePaint);
						// Label parts are split on commas and only the first two are drawn. The
						// first sits higher by the hint font's ascent, so the two stack above the
						// icon.
						String[] text = pointValue.getLabel().split(",");
						String tempText = text[0];
						char[] tempLabel = tempText.toCharArray();
						float primaryTextWidth = (float) primaryTextPaint.measureText(tempLabel, 0, tempLabel.length);

						float primaryTextHeight = Math.abs(hintFontMetrics.ascent);
						canvas.drawText(tempText, rawValueX - primaryTextWidth / 2 - pointRadius / 2f, rawValueY - primaryTextHeight - h / 2 - ChartUtils.dp2px(scaledDensity, 8), hintPaint);

						if (text.length > 1) {
							tempText = text[1];
							char[] tempLabel0 = tempText.toCharArray();
							primaryTextWidth = (float) primaryTextPaint.measureText(tempLabel0, 0, tempLabel0.length);
							canvas.drawText(tempText, rawValueX - primaryTextWidth / 2 - pointRadius / 2f, rawValueY - h / 2 - ChartUtils.dp2px(scaledDensity, 8) + ChartUtils.dp2px(scaledDensity, 2), hintPaint);
						}
					} else {
						drawPointMarker(canvas, line, pointValue, rawValueX, rawValueY, pointRadius);
					}
				} else {
					throw new IllegalStateException("Cannot process points in mode: " + mode);
				}
			}
		}
	}

	/**
	 * Applies the line's stroke settings to linePaint before drawCurvePaths copies it, and passes
	 * the full value count so every point becomes part of the curve.
	 */
	private void drawLine(Canvas canvas, Line line) {
		applyLineStyle(line);
		drawCurvePaths(canvas, line, line.getValues().size());
	}

	/**
	 * Maps a section value to a fixed curve colour: 2 and 4 share one colour and 3 has its own,
	 * while 1 and every unmatched value, negatives included, fall back to the default.
	 */
	public static int getLineColor(int type) {
		int result = Color.parseColor("#FF4D88");
		if (type == 1) {
			result = Color.parseColor("#FF4D88");
		} else if (type == 2) {
			result = Color.parseColor("#00CD9A");
		} else if (type == 3) {
			result = Color.parseColor("#BF80FF");
		} else if (type == 4) {
			result = Color.parseColor("#00CD9A");
		}
		return result;
	}

	/**
	 * Set line drawing attributes.
	 *
	 * @param line
	 */
	private void applyLineStyle(Line line) {
		linePaint.setStrokeWidth(ChartUtils.dp2pxFloat(density, line.getStrokeWidth()));
		linePaint.setColor(line.getColor());
		linePaint.setPathEffect(line.getPathEffect());

		areaPaint.setStyle(Paint.Style.FILL);
		areaPaint.setColor(line.getAreaColor());
		areaPaint.setStrokeWidth(0);
	}

	/**
	 * Set label drawing attributes.
	 *
	 * @param line
	 */
	private void applyLabelStyle(Line line) {
		valuePaint.setColor(line.getColor());
		valuePaint.setTextSize(13 * density);
	}

	/**
	 * Rebuilds maxViewport from the chart data. Float.MIN_VALUE is the smallest positive float, so
	 * right and top start just above zero and grow only for positive values. Left and bottom start
	 * at Float.MAX_VALUE and shrink to the first value seen.
	 */
	private void calculateViewport() {
		maxViewport.set(Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE);

		LineChartData lineChartData = getChart().getLineChartData();
		// In fit-to-width mode, x runs from 0 to maxX. Only values whose list index lies within
		// the current viewport's left..right count toward the y range; the index, not the point's
		// x, is compared.
		if (isFitToWidth()) {
			maxViewport.left = 0;
			maxViewport.right = getMaxX();
			for (Line line : lineChartData.getLines()) {
				for (int i = 0; i < line.getValues().size(); i++) {
					if (i < computator.getCurrentViewport().left || i > computator.getCurrentViewport().right) {
						continue;
					}
					if (((PointValue) line.getValues().get(i)).getY() < maxViewport.bottom) {
						// Bottom is placed 5 units below the value and floored at 0, so y 12 gives
						// 7 and y 3 gives 0. Later values are compared with that lowered bottom,
						// so after 12 a value of 10 leaves it at 7.
						maxViewport.bottom = ((PointValue) line.getValues().get(i)).getY() - 5 > 0 ? ((PointValue) line.getValues().get(i)).getY() - 5 : 0;
					}
					if (((PointValue) line.getValues().get(i)).getY() > maxViewport.top) {
						maxViewport.top = ((PointValue) line.getValues().get(i)).getY();
					}
				}
			}

		} else {
			// Otherwise the viewport is the plain bounding box of all points of all lines.
			for (Line line : lineChartData.getLines()) {
				for (PointValue pointValue : line.getValues()) {
					if (pointValue.getX() < maxViewport.left) {
						maxViewport.left = pointValue.getX();
					}
					if (pointValue.getX() > maxViewport.right) {
						maxViewport.right = pointValue.getX();
					}
					if (pointValue.getY() < maxViewport.bottom) {
						maxViewport.bottom = pointValue.getY();
					}
					if (pointValue.getY() > maxViewport.top) {
						maxViewport.top = pointValue.getY();
					}
				}
			}

		}

	}

	/**
	 * A line counts as drawable when its points flag is on or it holds exactly one value.
	 * drawUnclipped and checkTouch skip other lines, and checkTouch still advances its line index
	 * for them.
	 */
	private boolean shouldDrawLine(Line line) {
		return line.hasPoints() || line.getValues().size() == 1;
	}

	/**
	 * Fills the area under one section of the curve. It fetches the path drawCurvePaths stored for
	 * this line's section id, adds edges from the last and first x down to the base line and
	 * closes it, so drawCurvePaths must have run earlier in the same frame. The stored path is
	 * changed in place, and exceptions, such as having no path for that id, are caught and
	 * printed.
	 */
	private void drawAreaGradient(Canvas canvas, Line line) {
		try {
			Path linePath = pathsByType.get(line.getSectionId());
			if (curvePath == null) {
				return;
			}

			int lineSize = line.getValues().size();
			final Rect chartRect = computator.getContentRect();
			// Base line in pixels, clamped into the content rect: if baseValue maps to y 900 and
			// the rect spans 100..800, the fill stops at 800.
			final float bottom = Math.min(chartRect.bottom, Math.max(computator.computeRawY(baseValue), chartRect.top));
			PointValue startPointValue = (PointValue) line.getValues().get(0);
			// Start and stop x come from the first and last values and are clamped to the rect's
			// left and right edges; an empty value list throws here and lands in the catch.
			final float startX = Math.max(computator.computeRawX(startPointValue.getX()), chartRect.left);
			PointValue lastPointValue = (PointValue) line.getValues().get(lineSize - 1);
			final float stopX = Math.min(computator.computeRawX(lastPointValue.getX()), chartRect.right);
			linePath.lineTo(stopX, bottom);
			linePath.lineTo(startX, bottom);
			linePath.close();

			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			// The gradient spans the whole canvas height rather than the path's bounds, so a given
			// y gets the same blend wherever the curve sits.
			Shader shader = new LinearGradient(0, 0, 0, canvas.getHeight(), line.getGradientStartColor(), line.getGradientEndColor(), Shader.TileMode.MIRROR);
			paint.setShader(shader);
			canvas.drawPath(linePath, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the line's label and sub-tip text near the top of the content rect, centred over the
	 * span between the line's first and last x. When the label is wider than that span, it is
	 * right-aligned to the stop x for the last line (lineIndex == lineSize - 1) and left-aligned
	 * to the start x otherwise.
	 */
	private void drawLineLabels(Canvas canvas, Line line, int lineIndex, int lineSize) {
		int pointSize = line.getValues().size();
		final Rect chartRect = computator.getContentRect();
		PointValue startPointValue = (PointValue) line.getValues().get(0);
		final float startX = Math.max(computator.computeRawX(startPointValue.getX()), chartRect.left);
		PointValue lastPointValue = (PointValue) line.getValues().get(pointSize - 1);
		final float stopX = Math.min(computator.computeRawX(lastPointValue.getX()), chartRect.right);
		mainTextPaint.setColor(line.getColor());
		// Text size is reset to 10 sp here, replacing the 20 dp size the constructor gave
		// mainTextPaint.
		mainTextPaint.setTextSize(ChartUtils.sp2px(scaledDensity, 10));
		labelChars = line.getLabel().toCharArray();
		int count = labelChars.length;
		if (count == 0) {
			return;
		}
		// count equals the array length, so the start offset is 0 and the whole label is measured.
		float labelWidth = mainTextPaint.measureText(labelChars, labelChars.length - count, count);
		float labelAscentHeight = Math.abs(textMetrics.ascent);
		// Example: startX 100, stopX 300 and a label 50 px wide give a left edge of 100 + 100 - 25
		// = 175.
		float centerX = startX + (stopX - startX) / 2 - labelWidth / 2;
		// The first baseline sits one ascent plus labelPadding below the rect top, and the sub
		// text goes one more ascent lower.
		float startY = chartRect.top + labelAscentHeight + labelPadding;
		if (labelWidth > stopX - startX) {
			if (lineIndex == lineSize - 1) {
				canvas.drawText(labelChars, 0, labelChars.length, stopX - labelWidth, startY, mainTextPaint);
			} else {
				canvas.drawText(labelChars, 0, labelChars.length, startX, startY, mainTextPaint);
			}
		} else {
			canvas.drawText(labelChars, 0, labelChars.length, centerX, startY, mainTextPaint);
		}

		labelChars = line.getSubTipText().toCharArray();
		count = labelChars.length;
		if (count == 0) {
			return;
		}
		float subLabelWidth = mainTextPaint.measureText(labelChars, labelChars.length - count, count);
		centerX = startX + (stopX - startX) / 2 - subLabelWidth / 2;
		startY = startY + labelAscentHeight;
		// the second label follows the placement of the first one
		if (labelWidth > stopX - startX) {
			if (lineIndex == lineSize - 1) {
				canvas.drawText(labelChars, 0, labelChars.length, stopX - labelWidth, startY, mainTextPaint);
			} else {
				canvas.drawText(labelChars, 0, labelChars.length, startX, startY, mainTextPaint);
			}
		} else {
			canvas.drawText(labelChars, 0, labelChars.length, centerX, startY, mainTextPaint);
		}
	}

	/**
	 * Draws a vertical dashed stroke at the line's last x, clamped to the rect's right edge, from
	 * the base line up to the rect top. Dashes and gaps are 10 px each at 0.5 px width, and
	 * failures are caught and printed.
	 */
	private void drawDashedLine(Canvas canvas, Line line) {
		try {
			int lineSize = line.getValues().size();
			final Rect chartRect = computator.getContentRect();
			final float bottom = Math.min(chartRect.bottom, Math.max(computator.computeRawY(baseValue), chartRect.top));
			final float top = chartRect.top;
			PointValue startPointValue = (PointValue) line.getValues().get(lineSize - 1);
			final float stopX = Math.min(computator.computeRawX(startPointValue.getX()), chartRect.right);
			Path topPath = new Path();
			topPath.moveTo(stopX, bottom);
			topPath.lineTo(stopX, top);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(0.5f);
			paint.setAntiAlias(true);
			int lineColor = line.getDashColor();
			paint.setColor(lineColor);
			PathEffect effects = new DashPathEffect(new float[]{10, 10}, 0);
			paint.setPathEffect(effects);
			canvas.drawPath(topPath, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps each section value to the curve path for that section. drawCurvePaths fills it and
	 * drawAreaGradient reads it in the same draw. It holds one path per value, so a later run of
	 * the same section replaces the earlier entry.
	 */
	private HashMap<Integer, Path> pathsByType = new HashMap<>();

	/**
	 * Converts each value to pixels and chains cubic Bezier segments through them. A new path
	 * starts whenever the section value changes, and break points move the pen without drawing.
	 * Each finished path is stored under its section and then stroked in that section's colour.
	 * prev2, prev, current and next form a sliding window: current is carried over from the last
	 * pass's next, so only the first pass reads it from the list.
	 */
	private void drawCurvePaths(Canvas canvas, Line line, int count) {
		pathsByType.clear();
		List<Float> pointXList = new ArrayList<>();
		List<Float> pointYList = new ArrayList<>();
		List<Integer> breakPoints = new ArrayList<>();
		Path path0 = new Path();
		float prevPointX = Float.NaN, prevPointY = Float.NaN;
		float currentPointX = Float.NaN, currentPointY = Float.NaN;
		float prev2PointX = Float.NaN, prev2PointY = Float.NaN;
		float nextPointX, nextPointY;
		int lastPointType = -100;
		for (int currentIndex = 0; currentIndex < count; ++currentIndex) {
			PointValue currentPoint = (PointValue) line.getValues().get(currentIndex);
			boolean isBreakPoint = currentPoint.isBreak();
			int currentPointType = currentPoint.getSection();

			// the type changes: keep the finished segment and start a new one at the previous point
			if (lastPointType != currentPointType && currentIndex != 0 && currentPointType != 3) {
				// For sections other than 3, the new path restarts at the previous point, so the
				// curve into the current point takes the new section's colour.
				pathsByType.put(lastPointType, new Path(path0));
				path0.reset();
				path0.moveTo(prevPointX, prevPointY);
			}

			if (isBreakPoint) {
				breakPoints.add(currentIndex);
			}

			// True only on the first pass; afterwards current is carried over from the previous
			// next.
			if (Float.isNaN(currentPointX)) {
				PointValue pointValue4 = (PointValue) line.getValues().get(currentIndex);
				currentPointX = computator.computeRawX(pointValue4.getX());
				currentPointY = computator.computeRawY(pointValue4.getY());
			}

			if (Float.isNaN(prevPointX)) {
				// On the first point, prev and prev2 collapse onto current, so the missing
				// neighbours add no slope.
				if (currentIndex > 0) {
					PointValue prev = (PointValue) line.getValues().get(currentIndex - 1);
					prevPointX = computator.computeRawX(prev.getX());
					prevPointY = computator.computeRawY(prev.getY());
				} else {
					prevPointX = currentPointX;
					prevPointY = currentPointY;
				}
			}

			if (Float.isNaN(prev2PointX)) {
				if (currentIndex > 1) {
					PointValue prev2 = (PointValue) line.getValues().get(currentIndex - 2);
					prev2PointX = computator.computeRawX(prev2.getX());
					prev2PointY = computator.computeRawY(prev2.getY());
				} else {
					prev2PointX = prevPointX;
					prev2PointY = prevPointY;
				}
			}

			// The last point stands in for its own missing next neighbour.
			if (currentIndex < count - 1) {
				PointValue next = (PointValue) line.getValues().get(currentIndex + 1);
				nextPointX = computator.computeRawX(next.getX());
				nextPointY = computator.computeRawY(next.getY());
			} else {
				nextPointX = currentPointX;
				nextPointY = currentPointY;
			}

			if (minPointY > currentPointY) {
				minPointY = currentPointY;
			}

			if (currentIndex == 0) {
				curvePath.moveTo(currentPointX, currentPointY);
				path0.moveTo(currentPointX, currentPointY);
			} else if (isBreakPoint) {
				curvePath.moveTo(currentPointX, currentPointY);
				path0.moveTo(currentPointX, currentPointY);
			} else {
				// Example with x only: prev2 0, prev 20, current 40 and next 60 give control
				// points 20 + 40 × 0.16 = 26.4 and 40 − 40 × 0.16 = 33.6.
				float controlPoint1X = prevPointX + (currentPointX - prev2PointX) * CURVE_SMOOTHING;
				float controlPoint1Y = prevPointY + (currentPointY - prev2PointY) * CURVE_SMOOTHING;
				float controlPoint2X = currentPointX - (nextPointX - prevPointX) * CURVE_SMOOTHING;
				float controlPoint2Y = currentPointY - (nextPointY - prevPointY) * CURVE_SMOOTHING;
				curvePath.cubicTo(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y, currentPointX, currentPointY);
				path0.cubicTo(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y, currentPointX, currentPointY);
			}

			// a type 3 segment starts at the current point
			if (lastPointType != currentPointType && currentIndex != 0 && currentPointType == 3) {
				// For section 3, the segment into the current point stays with the old section and
				// the new path starts at the current point itself.
				pathsByType.put(lastPointType, new Path(path0));
				path0.reset();
				path0.moveTo(currentPointX, currentPointY);
			}

			// fill pointXList and pointYList list
			pointXList.add(currentPointX);
			pointYList.add(currentPointY);

			// The still-open path is stored under the last point's section so it gets drawn too.
			if (currentIndex == count - 1) {
				//记录一下最后一个点
				pathsByType.put(currentPointType, new Path(path0));
			}
			//记录一下上一个点
			lastPointType = currentPointType;
			prev2PointX = prevPointX;
			prev2PointY = prevPointY;
			prevPointX = currentPointX;
			prevPointY = currentPointY;
			currentPointX = nextPointX;
			currentPointY = nextPointY;
		}

		// HashMap iteration order decides which section is painted on top where paths meet. The
		// copied paint keeps the width and path effect from applyLineStyle but uses the section
		// colour.
		for (Map.Entry<Integer, Path> pathEntry : pathsByType.entrySet()) {
			int key = pathEntry.getKey();
			Path value = pathEntry.getValue();
			Paint paint = new Paint(linePaint);
			int color = getLineColor(key);
			paint.setColor(color);
			canvas.drawPath(value, paint);
		}
		// curvePath is emptied so the next call starts fresh; the section paths stay in
		// pathsByType for drawAreaGradient.
		curvePath.reset();
	}

	/**
	 * Draws a labelled point as a hollow ring (background fill plus a 2 dp outline in the line
	 * colour), or as the detail icon with a localized caption for type 20. It then adds an arrow
	 * and a date bubble carrying the comma-separated label text. The bubble sits above the point,
	 * except for section 3, where the reversed arrow and the bubble go below.
	 */
	public void drawPointMarker(Canvas canvas, Line line, PointValue pointValue, float pointX, float pointY, float pointRadius22) {
		// Breaks and points without a non-empty label are skipped entirely, so they get no ring
		// either.
		if (pointValue.isBreak()) {
			return;
		}
		if (!pointValue.hasLabel()) {
			return;
		}
		if (ChartUtils.isEmpty(pointValue.getLabel())) {
			return;
		}

		outlinePaint.setAntiAlias(true);
		outlinePaint.setStyle(Paint.Style.STROKE);
		int tempDp = 2;
		float strokeWidth = tempDp * density;
		outlinePaint.setStrokeWidth(strokeWidth);
		outlinePaint.setColor(line.getColor());

		// Keeps the ring inside the horizontal bounds: x is pulled in to radius plus stroke (less
		// 2 px) from the left edge, or the same distance inside the content rect's right edge.
		if (pointX < pointRadius22 + strokeWidth) {
			pointX = pointRadius22 + strokeWidth - 2;
		}
		if (pointX >= computator.getContentRect().right) {
			pointX = computator.getContentRect().right - pointRadius22 - strokeWidth + 2;
		}
		// A copy filled with the background colour is drawn first, so the outline reads as a
		// hollow ring over the curve.
		Paint originPaint = new Paint(outlinePaint);
		originPaint.setStyle(Paint.Style.FILL);
		originPaint.setColor(ChartUtils.BACKGROUND_COLOR);
		if (pointValue.getType() == 20) {
			final int w = detailIconBitmap.getWidth();
			final int h = detailIconBitmap.getHeight();
			canvas.drawBitmap(detailIconBitmap, pointX - w / 2f, pointY - (h) / 2f, outlinePaint);
			String tempText = DynamicLangController.getString(R.string.calendar_layout_calendar_explain_string_4);
			char[] tempLabel = tempText.toCharArray();
			float primaryTextWidth = (float) primaryTextPaint.measureText(tempLabel, 0, tempLabel.length);
			canvas.drawText(tempText, pointX - primaryTextWidth / 2 - pointRadius22 / 2, pointY - h / 2 - ChartUtils.dp2px(scaledDensity, 8) + ChartUtils.dp2px(scaledDensity, 2), hintPaint);
		} else {
			canvas.drawCircle(pointX, pointY, pointRadius22, originPaint);
			canvas.drawCircle(pointX, pointY, pointRadius22, outlinePaint);
		}

		int arrowWidth = arrowBitmap.getWidth();
		int arrowHeight = arrowBitmap.getHeight();

		int dateBgWidth = dateBgBitmap.getWidth();

		String[] text = pointValue.getLabel().split(",");

		int types = pointValue.getSection();
		boolean revert = types == 3;

		int bgOffset = 0;
		int arrowOffset = 0;
		int halfWidth = dateBgWidth / 2;
		// Near the left edge the bubble shifts right: with half width 60 px, 8 dp as 24 px and x
		// 40, bgOffset is 20 + 24 = 44. Only an x below 0 exceeds the cap, which pins the bubble
		// at half width and moves the arrow instead.
		if (pointX < halfWidth + ChartUtils.dp2px(scaledDensity, 8)) { // 文字左侧会溢出屏幕
			bgOffset = (int) (halfWidth - pointX) + ChartUtils.dp2px(scaledDensity, 8);
			if (bgOffset > halfWidth + ChartUtils.dp2px(scaledDensity, 8)) {
				bgOffset = halfWidth;
				arrowOffset = (int) (halfWidth + ChartUtils.dp2px(scaledDensity, 8) - pointX);
			}
		}

		// Near the right edge bgOffset turns negative; this check runs after the left one and wins
		// when both apply. Example: right 1000, half width 60, 3 dp as 9 px and x 980 give 1000 -
		// 60 + 9 - 980 = -31.
		if (pointX > computator.getContentRect().right - halfWidth) { // 右侧溢出
			bgOffset = (int) (computator.getContentRect().right - halfWidth + ChartUtils.dp2px(scaledDensity, 3) - pointX);
		}

		if (revert) {
			canvas.drawBitmap(arrowRevertBitmap, arrowOffset + pointX - arrowWidth / 2 - pointRadius22 / 2, pointY + density * 6 + pointRadius22 / 2, outlinePaint);
		} else {
			canvas.drawBitmap(arrowBitmap, arrowOffset + pointX - arrowWidth / 2 - pointRadius22 / 2, pointY - arrowHeight - density * 6 - pointRadius22 / 2, outlinePaint);
		}

		int dateBgHeight = dateBgBitmap.getHeight();
		// A third of the arrow height is used as the spacing between the point and the bubble, so
		// the bubble overlaps the lower part of the arrow bitmap.
		float arrowHeight2 = arrowHeight / 3f;
		float pointLeftY = pointY - arrowHeight2;
		float revertY = pointY + arrowHeight2;
		canvas.drawBitmap(dateBgBitmap, pointX + bgOffset - halfWidth - pointRadius22 / 2, revert ? (revertY + density * 6 + pointRadius22 / 2) : (pointLeftY - dateBgHeight - density * 6 - pointRadius22 / 2), outlinePaint);

		String tempText = text[0];
		char[] tempLabel = tempText.toCharArray();
		float primaryTextWidth = (float) primaryTextPaint.measureText(tempLabel, 0, tempLabel.length);
		float primaryTextHeight = Math.abs(primaryFontMetrics.ascent);

		// The first label part is centred on the point plus bgOffset, so it follows the shifted
		// bubble.
		canvas.drawText(tempText, pointX - primaryTextWidth / 2 - pointRadius22 / 2 + bgOffset,
				revert ? (pointY + pointRadius22 / 2 + arrowHeight2 + ChartUtils.dp2px(scaledDensity, 3) + dateBgHeight / 2) :
						(pointLeftY - ChartUtils.dp2px(scaledDensity, 3) - dateBgHeight / 2 - primaryTextHeight), primaryTextPaint);

		// A second comma-separated part is drawn lower with the larger secondary paint; further
		// parts are not drawn.
		if (text.length > 1) {
			tempText = text[1];
			char[] tempLabel0 = tempText.toCharArray();
			float secondaryTextWidth = (float) secondaryTextPaint.measureText(tempLabel0, 0, tempLabel0.length);
			float secondaryTextHeight = Math.abs(secondaryFontMetrics.ascent);

			canvas.drawText(tempText, pointX - secondaryTextWidth / 2 - pointRadius22 / 2 + bgOffset,
					revert ? (pointY + pointRadius22 / 2 + arrowHeight2 + ChartUtils.dp2px(scaledDensity, 3) + dateBgHeight / 2 + ChartUtils.dp2px(scaledDensity, 2) + secondaryTextHeight) :
							(pointY - ChartUtils.dp2px(scaledDensity, 3) - dateBgHeight / 2 + ChartUtils.dp2px(scaledDensity, 2)), secondaryTextPaint);
		}
	}

	public LineChartDataProvider getChart() {
		return chart;
	}

	public float getCurrentScrollX() {
		return currentX;
	}

	public float getMaxX() {
		return maxX;
	}


	/**
	 * Compares squared distances, so the hit area is a circle of radius × √2: with radius 10, any
	 * touch within about 14.1 px counts. The point and touch pairs are symmetric, so swapping them
	 * gives the same result.
	 */
	protected boolean isTouchingPoint(float x, float y, float pointX, float pointY, float radius, Line line) {
		return Math.pow(pointX - x, 2.0) + Math.pow(pointY - y, 2.0) <= Math.pow(radius, 2.0) * 2.0;
	}

	public boolean isFitToWidth() {
		return fitToWidth;
	}

	public void setCurrentX(float x) {
		currentX = x;
	}


	@Override
	public void draw(Canvas canvas) {
		LineChartData lineChartData = getChart().getLineChartData();

		Canvas drawCanvas;
		if (cacheBitmap != null) {
			drawCanvas = cacheCanvas;
			// The cache is cleared to transparent each frame so the previous curve does not
			// linger.
			drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		} else {
			drawCanvas = canvas;
		}

		int position = 0;
		if (lineChartData.getLines() != null && lineChartData.getLines().size() > 0) {
			drawLine(drawCanvas, (Line) lineChartData.getLines().get(lineChartData.getLines().size() - 1));
		}

		for (Line line : lineChartData.getLines()) {

			// The last line is excluded since its curve is drawn above, and dashed markers also
			// skip the second-to-last line. With four lines, positions 0 and 1 can get fills and
			// dashes, and position 2 only a fill.
			if (line.isFilled() && position != lineChartData.getLines().size() - 1) {
				if (line.isGradientFill()) {
					drawAreaGradient(canvas, line);
				}

				if (position < lineChartData.getLines().size() - 2) {
					drawDashedLine(canvas, line);
				}
			}

			position++;
		}

		if (cacheBitmap != null) {
			canvas.drawBitmap(cacheBitmap, 0, 0, null);
		}


	}

	@Override
	public boolean checkTouch(float touchX, float touchY) {
		SelectedValue excptectedValue = new SelectedValue();
		excptectedValue.copyFrom(selectedValue);
		selectedValue.clear();
		int lineIndex = 0;
		for (Line line : getChart().getLineChartData().getLines()) {
			if (!shouldDrawLine(line)) {
				lineIndex++;
				continue;
			}

			int valueIndex = 0;

			int pointRadius = ChartUtils.dp2px(density, line.getPointRadius());

			for (PointValue pointValue : line.getValues()) {
				float rawX = computator.computeRawX(pointValue.getX());
				float rawY = computator.computeRawY(pointValue.getY());

				if (isTouchingPoint(rawX, rawY, touchX, touchY, pointRadius + touchSlop, line)) {
					selectedValue.set(lineIndex, valueIndex, SelectedValue.SelectedValueType.LINE);

				} else if (lineIndex == excptectedValue.getFirstIndex() && valueIndex == excptectedValue.getSecondIndex() && pointValue.labelRect.contains(touchX, touchY)) {
					selectedValue.set(lineIndex, valueIndex, SelectedValue.SelectedValueType.LABEL);
				}
				valueIndex++;
			}
			lineIndex++;
		}

		return hasSelection();
	}


	@Override
	public void onChartViewportChanged() {
		if (!isViewportCalculationEnabled) {
			return;
		}

		calculateViewport();
		computator.setMaxViewport(maxViewport);
		computator.setCurrentViewport(computator.getMaximumViewport());
	}


	@Override
	public void drawUnclipped(Canvas canvas) {
		for (Line line : getChart().getLineChartData().getLines()) {
			if (shouldDrawLine(line)) {
				drawLinePoints(canvas, line, MODE_NORMAL);
			}
		}
	}

	@Override
	public void onChartSizeChanged() {
		if (computator.getChartWidth() <= 0 || computator.getChartHeight() <= 0) {
			return;
		}

		cacheBitmap = Bitmap.createBitmap(computator.getChartWidth(), computator.getChartHeight(), Bitmap.Config.ARGB_8888);
		cacheCanvas.setBitmap(cacheBitmap);
	}


	@Override
	public void onChartDataChanged() {
		super.onChartDataChanged();
		baseValue = getChart().getLineChartData().getBaseValue();
		onChartViewportChanged();
	}

}
