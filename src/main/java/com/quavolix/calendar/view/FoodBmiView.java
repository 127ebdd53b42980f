/*
 * Draws a horizontal bar split into three flat color zones, a ringed dot that marks the current
 * value, the two bounds printed above the zone borders and three titles below. The first quarter
 * of the width maps 0 to lowerBound, the middle half maps lowerBound to upperBound, and the last
 * quarter maps upperBound to twice upperBound. setRange stores and clamps the inputs, rebuilds the
 * labels and requests a redraw, while onDraw relies on the size and rectangle cached by onMeasure.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class FoodBmiView extends View {

	public FoodBmiView(Context context) {
		this(context, null);
	}

	public FoodBmiView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FoodBmiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initPaints();
	}

	private Paint gradientPaint;
	private Paint textPaint;
	private Paint labelPaint;
	private Paint indicatorPaint;
	private Paint indicatorBorderPaint;
	private RectF barRect;
	private String[] titles = new String[] { DynamicLangController.getPluginString(R.string.calendar_FoodBmiView_string_1),
			DynamicLangController.getPluginString(R.string.calendar_FoodBmiView_string_2),
			DynamicLangController.getPluginString(R.string.calendar_FoodBmiView_string_3) };
	private String[] boundaryLabels;
	private int measuredWidth;
	private int measuredHeight;
	private int insufficientColor;
	private int normalColor;
	private int exceedColor;
	private float lowerBound = 383.0f;
	private float upperBound = 1500.0f;
	private float value = 100.0f;
	protected Paint.FontMetricsInt fmText = new Paint.FontMetricsInt();
	protected Paint.FontMetricsInt fmLabel = new Paint.FontMetricsInt();
	/**
	 * Field initializers run in order, so this starts at 3000 from the default upperBound;
	 * setRange keeps it at twice the new upper bound.
	 */
	private float maxValue=upperBound*2;
	private int rectTopSpace;// 渐变区域上边界线到文字的距离
	private int rectBottomSpace;// 渐变区域下边界线到文字的距离
	private int rectHeight;// 渐变区域的高度
	private int centerY;// 中心点的y坐标
	private int indicatorColor;// 当前状态
	private float indicatorX;// 指示器的x坐标
	private int indicatorOffset;// 指示器的偏移量

	/**
	 * Colors fall back to skin colors and spacings fall back to 8dp, 10dp and 4dp when the XML
	 * leaves them out; the array is recycled once it has been read.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FoodBmiView);
		insufficientColor = a.getColor(R.styleable.FoodBmiView_fd_color_insufficient, SkinManager2.getInstance().getColor(R.color.bmi_blue_color));
		normalColor = a.getColor(R.styleable.FoodBmiView_fd_color_normal, SkinManager2.getInstance().getColor(R.color.bmi_green_color));
		exceedColor = a.getColor(R.styleable.FoodBmiView_fd_color_exceed, SkinManager2.getInstance().getColor(R.color.bmi_red_color));
		rectTopSpace = (int) a.getDimension(R.styleable.FoodBmiView_fd_rect_top_space, dpToPx(8));
		rectBottomSpace = (int) a.getDimension(R.styleable.FoodBmiView_fd_rect_bottom_space, dpToPx(10));
		rectHeight = (int) a.getDimension(R.styleable.FoodBmiView_fd_rect_height, dpToPx(4));
		// Not styleable: it equals the 5dp radius of the white ring drawn in drawIndicator.
		indicatorOffset = dpToPx(5);
		a.recycle();
	}
	
	private float subtract(float a, float b) {
		return a - b;
	}

	/**
	 * Picks the zone by value and interpolates within it. With width 400 (quarter 100) and bounds
	 * 383 and 1500: 100 gives about 26.1 in blue, 1000 gives 100 + 200 × 617 / 1117, about 210.5,
	 * in green, and 3000 gives 400 in red.
	 */
	private void updateIndicatorPosition() {
		float quarterWidth = (float) measuredWidth / 4;

		if (value < lowerBound) {
			indicatorColor = insufficientColor;
			indicatorX = quarterWidth * subtract(value, 0) / lowerBound;
			// At value 0 the dot would be centered on the left edge; shifting it by the ring
			// radius keeps the whole ring inside the view.
			if(indicatorX==0){
				indicatorX=indicatorOffset;
			}
		} else if (lowerBound <= value && value < upperBound) {
			indicatorColor = normalColor;
			indicatorX = quarterWidth + 2 * quarterWidth * subtract(value, lowerBound) / (upperBound - lowerBound);
		} else {
			indicatorColor = exceedColor;
			indicatorX = quarterWidth * 3 + quarterWidth * subtract(value, upperBound) / (maxValue - upperBound);
			// Mirror of the left-edge case: a value that computes to exactly measuredWidth is
			// pulled back by the ring radius.
			if(indicatorX==measuredWidth){
				indicatorX=indicatorX-indicatorOffset;
			}
		}
	}
	
	private void initPaints() {
		gradientPaint = new Paint();
		gradientPaint.setAntiAlias(true);

		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		
		indicatorBorderPaint=new Paint();
		indicatorBorderPaint.setAntiAlias(true);
		indicatorBorderPaint.setColor(SkinManager2.getInstance().getColor(R.color.white_an));
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(dpToPx(11));
		textPaint.setColor(SkinManager2.getInstance().getColor(R.color.black_c));
		textPaint.getFontMetricsInt(fmText);

		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(dpToPx(12));
		labelPaint.getFontMetricsInt(fmLabel);
		boundaryLabels = new String[2];
		// Bounds are rounded half up to whole numbers, for example 383 and 1500, and are followed
		// by a localized suffix.
		boundaryLabels[0] = DoubleUtil.formatHalfUpFloat(lowerBound, DoubleUtil.integerFormat) + DynamicLangController.getPluginString(R.string.calendar_FoodBmiView_string_4);
		boundaryLabels[1] = DoubleUtil.formatHalfUpFloat(upperBound, DoubleUtil.integerFormat) + DynamicLangController.getPluginString(R.string.calendar_FoodBmiView_string_4);
	}
	
	

	/** 画渐变区域、指示器和文字 **/
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Recomputed on every draw, so the dot follows both the latest value and the current
		// width; the dot is drawn after the bar so it sits on top.
		updateIndicatorPosition();

		drawGradientBar(canvas);
		drawIndicator(canvas);
		drawBoundaryLabels(canvas);
		drawTitles(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		//记录宽高并确定垂直中心
		measuredHeight = getMeasuredHeight();
		measuredWidth = getMeasuredWidth();
		centerY = measuredHeight / 2;

		// The bar spans the full width and is centered on centerY; for example, height 100 and
		// rectHeight 12 give top 44 and bottom 56.
		barRect = new RectF(0, centerY - rectHeight / 2, measuredWidth, centerY + rectHeight / 2);
	}

	public void setRange(float value, float lower, float upper) {
		this.value = value;
		this.lowerBound = lower;
		this.upperBound = upper;
		this.maxValue=upper*2;
		
		// Value is clamped to 0..2×upper, so 5000 with upper 1500 becomes 3000; lower and upper
		// themselves are stored unchecked.
		if(value<0){
			this.value = 0;
		}else if(value>2*upper){
			this.value=2*upper;
		}
		
		boundaryLabels = new String[2];
		boundaryLabels[0] = DoubleUtil.formatHalfUpFloat(lower, DoubleUtil.integerFormat) + DynamicLangController.getPluginString(R.string.calendar_FoodBmiView_string_4);
		boundaryLabels[1] = DoubleUtil.formatHalfUpFloat(upper, DoubleUtil.integerFormat) + DynamicLangController.getPluginString(R.string.calendar_FoodBmiView_string_4);

		invalidate();
	}

	

	/** 画渐变区域 **/
	private void drawGradientBar(Canvas canvas) {

		// Each color appears at both ends of its zone, which gives flat bands over the first
		// quarter, middle half and last quarter to match updateIndicatorPosition, rather than a
		// blend.
		Shader shader = new LinearGradient(0, 0, getMeasuredWidth(), 0,
				new int[] { insufficientColor, insufficientColor, normalColor, normalColor, exceedColor, exceedColor },
				new float[] { 0, 0.25f, 0.248f, 0.75f, 0.748f, 1f }, Shader.TileMode.MIRROR);
		gradientPaint.setShader(shader);
		//画带圆角的矩形
		canvas.drawRoundRect(barRect, dpToPx(4), dpToPx(4), gradientPaint);
	}

	/** 画指示器 **/
	private void drawIndicator(Canvas canvas) {
        indicatorPaint.setColor(indicatorColor);
        // The white 5dp circle is drawn first, then the 3dp zone-colored circle goes on top,
        // leaving a 2dp white ring.
        canvas.drawCircle(indicatorX, getMeasuredHeight()/2, dpToPx(5), indicatorBorderPaint);
		canvas.drawCircle(indicatorX, getMeasuredHeight()/2, dpToPx(3), indicatorPaint);
	}

	/** 画文字标签 **/
	private void drawTitles(Canvas canvas) {
		int quarterWidth = measuredWidth / 4;
		int offsetX = quarterWidth / 2;
		int textHeight = Math.abs(fmLabel.ascent);
		int y =centerY+ rectHeight / 2+rectBottomSpace;
		for (int i = 0, size = titles.length; i < size; i++) {
			// Centers each title on its zone: with width 400, x is 0 + 50, 200 + 0 and 300 + 50,
			// that is 50, 200 and 350.
			int x = i == 1 ? quarterWidth * (i + 1) : i == titles.length - 1 ? quarterWidth * (i + 1) : quarterWidth * i;
			int offset = i == 1 ? 0 : offsetX;
			// Adding the ascent moves the baseline down so the top of the text sits
			// rectBottomSpace below the bar.
			canvas.drawText(titles[i], x + offset, y + textHeight, textPaint);
		}
	}

	/** 画文字标签 **/
	private void drawBoundaryLabels(Canvas canvas) {
		int quarterWidth = measuredWidth / 4;
		int y = centerY -rectHeight / 2 - rectTopSpace;
		int i = 1;
		for (String label : boundaryLabels) {
			// The labels go over the zone borders: i = 1 gives quarterWidth and i = 2 gives 3 ×
			// quarterWidth, so 100 and 300 at width 400; the baseline sits rectTopSpace above the
			// bar.
			int x = i == 2 ? quarterWidth * (i + 1) : quarterWidth * i;
			canvas.drawText(label, x, y, textPaint);
			i++;
		}
	}

	/** dp convert to px **/
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
}
