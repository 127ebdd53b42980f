/*
 * Draws a horizontal four-segment BMI scale with a label under each segment and, once a positive
 * value is set, a triangle marker with the matching label above the bar. init converts the dp
 * sizes to pixels, builds the paints and measures text once. onMeasure fixes the height from those
 * measurements and splits the width into four equal segments. onDraw recomputes the marker
 * position and colour from the stored value and then paints. setBMI only stores the value and
 * requests a redraw, so all placement work happens in onDraw.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.quavolix.calendar.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * BMI view
 */
public class BmiView extends View {
	/**
	 * The sizes below start as raw dp numbers in init and hold pixels after it.
	 */
	private float strokeWidth;
	private float triangleHeight;
	private float triangleWidth;
	private float spacing;
	private Paint valuePaint;
	private Paint indicatorPaint;
	private Paint underweightPaint;
	private Paint normalPaint;
	private Paint overweightPaint;
	private Paint obesePaint;
	private Paint labelPaint;
	/**
	 * Left edge of the marker triangle in view pixels, already shifted by leftOffset so the
	 * triangle's tip sits over the value's position on the bar.
	 */
	private float indicatorX;
	private float bmi;
	private int segmentWidth;
	/**
	 * Index into labels for the current value, 0 to 3 from left to right; updateIndicator also
	 * uses the category to pick the marker colour.
	 */
	private int category = 0;
	private int valueTextWidth;
	private int valueTextHeight;
	private float leftOffset;
	/**
	 * Fetched once per instance; index i is drawn under segment i and is shown above the bar when
	 * category equals i.
	 */
	private String[] labels = new String[]{
		DynamicLangController.getString(com.quavolix.calendar.R.string.calendar_BmiView_string_1),
		DynamicLangController.getString(com.quavolix.calendar.R.string.calendar_BmiView_string_5),
		DynamicLangController.getString(com.quavolix.calendar.R.string.calendar_BmiView_string_6),
		DynamicLangController.getString(com.quavolix.calendar.R.string.calendar_BmiView_string_4), 
	};
	private int labelTextWidth;
	private int labelTextHeight;
	private int padding = 3;

	/** position & color */
	private int contentHeight;
	private int underweightColor = 0xff7cadff;
	private int normalColor = 0xff8ff2c7;
	private int overweightColor = 0xffffa92f;
	private int obeseColor = 0xffff782f;
	private int labelColor = 0xff888888;
	private int valueColor= 0xff323232;
	
	/**
	 * originX is where the bar starts: half the value-text width right of the left padding, which
	 * leaves room for text centred on the bar's left end. lineY is the y of the bar's centre line.
	 */
	private float originX;
	private float lineY;
	public BmiView(Context context) {
		this(context, null);
	}

	public BmiView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BmiView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public BmiView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	
	/**
	 * 画偏瘦区
	 * 
	 * @param canvas
	 */
	private void drawUnderweightSegment(Canvas canvas){
		canvas.save();
		canvas.drawLine(originX, lineY, originX + segmentWidth, lineY, underweightPaint);
		canvas.restore();
	}
	
	/**
	 * 画正常区
	 * 
	 * @param canvas
	 */
	private void drawNormalSegment(Canvas canvas){
		canvas.save();
		canvas.drawLine(originX + segmentWidth, lineY , originX + segmentWidth * 2, lineY, normalPaint);
		canvas.restore();
	}
	
	/**
	 * 画超重区
	 * 
	 * @param canvas
	 */
	private void drawOverweightSegment(Canvas canvas){
		canvas.save();
		canvas.drawLine(originX + segmentWidth * 2, lineY, originX + segmentWidth * 3, lineY, overweightPaint);
		canvas.restore();
	}
	
	/**
	 * 画肥胖区
	 * 
	 * @param canvas
	 */
	private void drawObeseSegment(Canvas canvas){
		canvas.save();
		canvas.drawLine(originX + segmentWidth * 3, lineY, originX + segmentWidth * 4, lineY, obesePaint);
		canvas.restore();
	}
	
	/**
	 * 画标签
	 * 
	 * @param canvas
	 */
	private void drawLabels(Canvas canvas){
		// Integer division centres a label of labelTextWidth within each segment; for example,
		// segmentWidth 110 and labelTextWidth 30 put the first label 40 px right of originX and
		// each later one 110 px further.
		float offsetX = originX + (segmentWidth - labelTextWidth)/ 2;
		// The baseline sits half a spacing above the bottom of the content height, so labels form
		// the bottom row.
		float offsetY =  contentHeight - spacing/2;
		for (int i = 0, j = labels.length; i < j; i++) {
			canvas.save();
			canvas.drawText(labels[i], offsetX + segmentWidth * i, offsetY , labelPaint);
			canvas.restore();
		}
	}
	
	/**
	 * 画小图标
	 * 
	 * @param canvas
	 */
	private void drawIndicator(Canvas canvas){
		canvas.save();
		// The triangle's top edge is two spacings below the value text's baseline, and it points
		// down toward the bar.
		canvas.translate(indicatorX,  valueTextHeight + spacing* 2);
		Path path = new Path();
		path.moveTo(0, 0);
		path.lineTo(triangleWidth, 0);
		path.lineTo(triangleWidth / 2, triangleHeight);
		path.close();
		canvas.drawPath(path, indicatorPaint);
		canvas.restore();
	}
	
	/**
	 * 画状态值
	 * @param canvas
	 */
	private void drawCategoryText(Canvas canvas){
		// Subtracting leftOffset leaves the value's distance along the bar; adding the left
		// padding starts the text there, so text about valueTextWidth wide is roughly centred on
		// the tip.
		float offsetX = indicatorX - leftOffset + getPaddingLeft();
		float offsetY =  valueTextHeight;
		canvas.save();
		canvas.drawText(labels[category], offsetX, offsetY, valuePaint);
		canvas.restore();
	}
	
	/**
	 * 将sp转换为像素
	 * @param value
	 * @return
	 */
	private float spToPx(float value){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}
	
	/**
	 * 将dp转为像素
	 * 
	 * @param value
	 * @return
	 */
	private float dpToPx(float value){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
	
	/**
	 * 更新小图标位置与颜色  x坐标  对应范围 指定颜色
	 */
	private void updateIndicator() {
		// Worked case: with segmentWidth 100 and bmi 21.2, ratioWithin(18.5, 23.9, 21.2) = 2.7 /
		// 5.4 = 0.5, so indicatorX is 150 before leftOffset. From 29.9 up, the marker is pinned to
		// the right end of the bar; both of the first two branches give category 3.
		if(bmi >= 29.9){
			category = 3;
			indicatorX = segmentWidth * 4 ;
			indicatorPaint.setColor(obeseColor);
		}else if(bmi >= 27){
			category = 3;
			indicatorX = segmentWidth * 3 + segmentWidth * ratioWithin(27, 29.9f, bmi) ;
			indicatorPaint.setColor(obeseColor);
		}else if(bmi >= 24){
			category = 2;
			indicatorX = segmentWidth * 2 + segmentWidth * ratioWithin(24, 26.9f, bmi) ;
			indicatorPaint.setColor(overweightColor);
		}else if(bmi >= 18.5){
			category = 1;
			indicatorX = segmentWidth + segmentWidth * ratioWithin(18.5f, 23.9f, bmi) ;
			indicatorPaint.setColor(normalColor);
		}else{
			category = 0;
			indicatorX = segmentWidth * (ratioWithin(0, 18.5f, bmi));
			indicatorPaint.setColor(underweightColor);
		}
		// The tip is triangleWidth / 2 right of the triangle's left edge, so adding leftOffset
		// puts the tip at originX plus the position along the bar.
		indicatorX += leftOffset;
	}
	
	/**
	 * 根据值区间计算值在区间的位置 比例大小
	 * 
	 * @param min 区间最小值
	 * @param max 区间最大值
	 * @param value 计算的值
	 * @return
	 */
	private float ratioWithin(float min, float max, float value){
		// Only the lower end is clamped; otherwise the result is (value - min) / (max - min),
		// written as a percentage times 0.01.
		if(value < min){
			return 0;
		}
		return (float) ((value - min) * 100.0f / (max - min) * 0.01);
	}
	
	/**
	 * 计算绘制内容的高度
	 * 
	 * @return
	 */
	private int computeContentHeight(){
		// The rows stack as value text, triangle, bar stroke and label text, with 4.5 spacings of
		// gaps in total; drawLabels uses the stored value to place the bottom row.
		contentHeight = (int) (valueTextHeight + spacing * 4 + spacing / 2 + strokeWidth + labelTextHeight + triangleHeight);
		return contentHeight;
	}
	 
	/**
	 * 计算每段的宽度
	 */
	private void computeSegmentWidth(){
		// valueTextWidth is removed so the value text can overhang both bar ends; a width of 500,
		// value text 40 and padding 10 per side give (460 - 20) / 4 = 110. When the width is not
		// positive, segmentWidth keeps its previous value.
		int width = getMeasuredWidth() - valueTextWidth ;
		if(width > 0){
			segmentWidth = (width - getPaddingLeft() - getPaddingRight()) / 4;
		}
	}
	
	/**
	 * 初始化画笔
	 * @param paint
	 * @param color
	 */
	private void setupPaint(Paint paint, int color){
		paint.setColor(color);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// strokeWidth must already be in pixels here, which is why init converts it before
		// building any paint; it sets the bar's thickness.
		paint.setStrokeWidth(strokeWidth);
	}
	
	/**
	 * 初始化部分
	 */
	private void init(){
		strokeWidth = 4;
		triangleWidth = 8;
		triangleHeight = 6;
		spacing = 6;
		// These conversions must precede the paint setup and the lineY computation below, both of
		// which read these fields.
		strokeWidth = dpToPx(strokeWidth);
		triangleHeight = dpToPx(triangleHeight);
		triangleWidth = dpToPx(triangleWidth);
		spacing = dpToPx(spacing);
		valuePaint = new Paint();
		valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		valuePaint.setDither(true);
		valuePaint.setAntiAlias(true);
		valuePaint.setColor(valueColor);
		valuePaint.setTextSize(spToPx(16));
		indicatorPaint = new Paint();
		setupPaint(indicatorPaint, underweightColor);
		underweightPaint = new Paint();
		setupPaint(underweightPaint, underweightColor);
		// Only the two outer segment paints get round caps, so the bar's ends are rounded while
		// the joins between segments stay square.
		underweightPaint.setStrokeCap(Paint.Cap.ROUND);
		normalPaint = new Paint();
		setupPaint(normalPaint, normalColor);
		overweightPaint = new Paint();
		setupPaint(overweightPaint, overweightColor);
		obesePaint = new Paint();
		setupPaint(obesePaint, obeseColor);
		obesePaint.setStrokeCap(Paint.Cap.ROUND);
		labelPaint = new Paint();
		labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		labelPaint.setDither(true);
		labelPaint.setAntiAlias(true);
		labelPaint.setColor(labelColor);
		labelPaint.setTextSize(spToPx(12));
		padding = (int) dpToPx(padding);
		// Text bounds must be known before lineY and originX, which depend on them; those two are
		// computed only here, so the left padding is read once, at construction.
		measureValueBounds();
		measureLabelBounds();
		// The bar's centre lies below the value text, two spacings of gap, the triangle and a
		// further spacing plus one stroke width.
		lineY = valueTextHeight + spacing * 2 + spacing + + triangleHeight + strokeWidth ;
		originX =  getPaddingLeft() +  (int)( valueTextWidth/ 2);
		leftOffset = originX - triangleWidth / 2;
	}
	
	/**
	 * 计算状态值的高度与宽度
	 */
	private void measureValueBounds() {
		Rect bounds = new Rect();
		// Both measurements use the first two characters of labels[0] as the sample for every
		// label's size.
		valuePaint.getTextBounds(labels[0], 0, 2, bounds);
		valueTextHeight = bounds.height();
		valueTextWidth = bounds.width();
	}
	
	/**
	 * 计算标签的高度与宽度
	 */
	private void measureLabelBounds() {
		Rect bounds = new Rect();
		labelPaint.getTextBounds(labels[0], 0, 2, bounds);
		labelTextHeight = bounds.height();
		labelTextWidth = bounds.width();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is always the computed content height whatever heightMeasureSpec asks for;
		// the width follows the default rule.
		setMeasuredDimension(getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec), computeContentHeight());
		computeSegmentWidth();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Recomputes segmentWidth from the measured width if onMeasure left it at 0.
		if (segmentWidth == 0) {
			computeSegmentWidth();
		}
		// Runs on every draw so the marker follows the latest bmi and segment width; with bmi 0 or
		// below, the marker and value text are skipped but the bar and labels are still drawn.
		updateIndicator();
		if(bmi > 0) {
			drawCategoryText(canvas);
			drawIndicator(canvas);
		}
		drawUnderweightSegment(canvas);
		drawNormalSegment(canvas);
		drawOverweightSegment(canvas);
		drawObeseSegment(canvas);
		drawLabels(canvas);
		super.onDraw(canvas);
	}
	
	/**
	 * 初始化BMI值，并更新视图
	 * @param value
	 */
	public void setBMI(float value){
		bmi = value;
		invalidate();
	}
	
}
