/*
 * Draws a weight dial with these parts: a 260° track arc starting at 130°, a short highlight arc
 * just past its end, tick marks, a needle, and two centered labels showing how far currentValue is
 * from maxValue. The dial uses green styling while the value is within the max and orange-red once
 * it is over. onDraw runs drawShadow, drawArcs, drawTicks, drawLabels and drawPointer in that
 * order, and each one after the shadow relies on the translation to the dial center made in
 * drawArcs. The setters pick durations in setCompleteDegree and animate currentValue and
 * pointerAngle together with ValueAnimators. A pointerAngle past endAngle (390°) means the needle
 * is in the overflow zone, which reaches up to maxEndAngle (401°).
 */
package com.quavolix.calendar.reduce.widget;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager;

import java.math.BigDecimal;

/**
 * 时钟view
 * 
 */
public class WeightClockView extends View {
	private static final int DEFAULT_LOWER_COLOR = Color.parseColor("#3ECC9C");
	private static final int DEFAULT_MIDDLE_COLOR = Color.parseColor("#FFE6CC");
	private static final int DEFAULT_HIGH_COLOR = Color.RED;
	private static final int DEFAULT_POINT_COLOR = Color.parseColor("#E5E5E5");
	private static final int DEFAULT_DIAL_TEXT_SIZE = 13;
	private static final int DEFAULT_STROKE_WIDTH = 4;
	/**
	 * Default radius in dp; onMeasure overwrites radius with half the smaller padded side, so this
	 * default and its attribute only size wrap_content layouts.
	 */
	private static final int DEFAULT_RADIUS = 78;
	private static final int DEFAULT_TITLE_SIZE = 10;
	/** 标题文字 */
	private String title = CalendarDataManager.getPluginString(R.string.calendar_WeightClockView_string_1);
	private static final int DEFAULT_TITLE_COLOR = Color.BLACK;
	private static final int DEFAULT_VALUE_TEXT_SIZE = 33;
	/** 时钟开始的角度 */
	private int arcStartAngle = 130;
	/** 扫描的角度 */
	private int arcSweep = 260;
	/** 高亮区域的起始角度 */
	private int highlightStartAngle = 34;
	/** 高亮区域的扫描角度 */
	private int highlightSweep = 15;
	/** 多少角度画出一个刻度 */
	private int tickStep = 5;
	/** 最大刻度数 */
	private int maxValue = 0;
	/** 当前刻度 */
	private int currentValue = 0;
	/** 作为动画计算基本角度 */
	private int animationBaseAngle = 180;
	/**
	 * Base duration in ms. With the defaults, the fields derived below come to these values:
	 * decreaseDuration 1444 (260/180 rounded to 1.444, times 1000), startOffset 11 (34 − 30 +
	 * 15/2), increaseDuration 61 (11/180 rounded to 0.061), maxEndAngle 401 and endAngle 390. The
	 * needle therefore moves at 180° per second.
	 */
	private static final int DEFAULT_PLAY_TIME = 1000;
	/**
	 * 指针扫过整个扫描角度所用的时间
	 */
	long decreaseDuration = (long) (divide4(arcSweep, animationBaseAngle, 3) * DEFAULT_PLAY_TIME);
	/** 指针结束角度和开始高亮角度的差值，正常位置偏移量 */
	int startOffset = highlightStartAngle - (arcStartAngle + arcSweep - 360) + highlightSweep / 2;
	/**
	 * 指针从结束角度跑到最大结束角度所用的时间
	 */
	long increaseDuration = (long) (divide4(startOffset, animationBaseAngle, 3) * DEFAULT_PLAY_TIME);
	/** 最大结束角度 */
	int maxEndAngle = arcStartAngle + arcSweep + startOffset;
	/** 指针结束角度 */
	int endAngle = arcStartAngle + arcSweep;
	/** 指针角度 */
	private int pointerAngle = 0;
	/** 刻度线的颜色 */
	private int pointColor;
	private int dialTextSize;
	private int strokeWidth;
	/**
	 * Outer dial radius in px, first from attributes and then replaced in onMeasure.
	 */
	private int radius;
	private int title_text_size;
	private int title_color;
	/**
	 * 进度圆弧半径
	 */
	private int arcRadius;
	/**
	 * Square of half-side arcRadius centered on the origin, so it only lines up with the dial
	 * after drawArcs has translated the canvas to the dial center.
	 */
	private RectF arcBounds;
	/**
	 * 进度圆弧的画笔
	 */
	private Paint scalePaint;
	private Paint highlightPaint;
	private Paint pointerPaint;
	private Paint valuePaint;
	private Paint titlePaint;
	private Paint tickPaint;
	private Paint shadowPaint;
	/**
	 * highColor and title_color start from attributes, but drawLabels overwrites both on every
	 * draw.
	 */
	private int lowerColor;
	private int middleColor;
	private int highColor;
	private FontMetrics fontMetrics;
	/**
	 * Needle outline in the unrotated frame, pointing along the positive x axis before drawPointer
	 * rotates the canvas.
	 */
	private Path pointerPath;
	/** 递减动画开始时的刻度 */
	private int animFromValue;
	/** 递减动画开始时的指针角度 */
	private int animFromAngle;

	/**
	 * Direction of the running animatePointer, set before start and read by its update listener to
	 * clamp currentValue.
	 */
	boolean increasing = false;
	

	public WeightClockView(Context context) {
		this(context, null);
	}


	/**
	 * 计算角度，四舍五入
	 * 
	 * @param angle
	 *            角度
	 * @param standard
	 *            除数
	 * @param scale
	 *            小数点位数
	 */
	private float divide4(int angle, int standard, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		// Building from Double.toString keeps the ints exact before the half-up division, for
		// example divide4(11, 180, 3) gives 0.0611… rounded to 0.061; a zero divisor makes
		// BigDecimal.divide throw ArithmeticException.
		BigDecimal b1 = new BigDecimal(Double.toString(angle));
		BigDecimal b2 = new BigDecimal(Double.toString(standard));
		return (float) b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * 画扫描区域和高亮区
	 * 
	 * @param canvas
	 */
	private void drawArcs(Canvas canvas) {
		// Moves the origin to the dial center; the translation stays in effect for drawTicks,
		// drawLabels and drawPointer, which all draw around (0, 0).
		canvas.translate(getPaddingLeft() + radius, getPaddingTop() + radius);
		// While maxValue is still 0 this division throws, and onDraw's catch leaves only the
		// shadow drawn.
		float progressPercent = divide4(currentValue, maxValue, 3);
		int progressAngle = (int) (progressPercent * arcSweep);
		int progressAngle_end = progressAngle + 2;
		// The +2 here and the −2 rotation below cancel, so the color stop lands on the needle
		// angle. For example, with current 50 and max 100, progressAngle is 130 and percent is
		// 0.508 × 0.722 ≈ 0.3668 of a full turn. The stop then sits at 128 + 132 = 260°, which is
		// 130 + 130.
		float percent = divide4(progressAngle_end, arcSweep, 3)
				* divide4(arcSweep, 360, 3) * 100.0F / 100.0F;

		int[] colors1 = new int[] { Color.parseColor("#CEF2E9"), Color.parseColor("#CEF2E9"), Color.parseColor("#3ECC9C"), Color.parseColor("#3ECC9C") };
		// SweepGradient positions are fractions of a whole 360° turn, not of the arc; the repeated
		// position gives a hard edge from the light color to #3ECC9C.
		float[] positions = new float[]{0, percent ,percent, 1};//数组长度与上面数组长度相等，position[0]和postion[1]：colors[0]所占用的比例 
		Shader shader = new SweepGradient(0, 0, colors1, positions);
		Matrix gradientMatrix = new Matrix();
		// A sweep gradient starts at 0° (3 o'clock); rotating the shader moves that start 2°
		// before the arc start.
		gradientMatrix.setRotate(arcStartAngle - 2,0,0);
		shader.setLocalMatrix(gradientMatrix);
		scalePaint.setShader(shader);
		canvas.drawArc(arcBounds, arcStartAngle,arcSweep - 1,false, scalePaint);
		
		//绘制高亮区域
		if(maxValue >= currentValue){
			highlightPaint.setShader(null );
			highlightPaint.setColor(middleColor);
		}else{
			// 15° of 360 rounds to 0.042, so the red-to-orange gradient spans the highlight,
			// starting at 32° after the rotation below.
			float percent_height = divide4(highlightSweep,360,3);
			int[] colors1h = new int[] { Color.parseColor("#FF4C4C"),Color.parseColor("#FF984D")};
			float[] positionsh = new float[]{0,percent_height};//数组长度与上面数组长度相等，position[0]和postion[1]：colors[0]所占用的比例 
			Shader shaderh = new SweepGradient(0, 0, colors1h, positionsh);
			Matrix gradientMatrixh = new Matrix();
			gradientMatrixh.setRotate(highlightStartAngle - 2,0,0);
			shaderh.setLocalMatrix(gradientMatrixh);
			highlightPaint.setShader(shaderh);
		}
		canvas.drawArc(arcBounds,highlightStartAngle, highlightSweep,false, highlightPaint);
		
	}

	/**
	 * 画中心圆阴影
	 * 
	 * @param canvas
	 */
	private void drawShadow(Canvas canvas) {
		// The glow tint follows the same rule as the rest of the dial: green-tinted while
		// currentValue is within maxValue, orange-tinted once over it.
		if(maxValue >= currentValue){
			shadowPaint.setShadowLayer(dipToPx(7), 0, 0, Color.parseColor("#1460DFBC"));
		}else{
			shadowPaint.setShadowLayer(dipToPx(7), 0, 0, Color.parseColor("#14FFAD85"));
		}
		// Drawn before drawArcs translates the canvas, so it is placed in view coordinates at the
		// view center rather than at paddingLeft + radius.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, dipToPx(54),
				shadowPaint);
	}

	/**
	 * 画三角指针线
	 * 
	 * @param canvas
	 */
	private void drawPointer(Canvas canvas) {
		int j = strokeWidth;
		// k is the needle tip radius, just outside the arc stroke, and l is its inner end, 25dp
		// inside the radius.
		int k = radius + j;
		int l = radius - dipToPx(25);
		LinearGradient localLinearGradient = null;
		// The gradient runs along x from the center to the tip in the unrotated frame, so after
		// canvas.rotate it follows the needle.
		if(maxValue >= currentValue){
			localLinearGradient = new LinearGradient(0.0F, 0.0F, k+0.0F, 0.0F,
					new int[]{Color.parseColor("#63E1D4"), Color.parseColor("#3ECC9C")}, new float[]{0.0F, 1.0F}, TileMode.MIRROR);
		}else{
			localLinearGradient = new LinearGradient(0.0F, 0.0F, k+0.0F, 0.0F,
					new int[]{Color.parseColor("#FFF14C"), Color.parseColor("#FF4B4B")}, new float[]{0.0F, 1.0F}, TileMode.MIRROR);
		}
		int maxAngle;
		int minAngle;
		// Without animation the angle comes straight from the values; with it, the needle shows
		// pointerAngle as set by the animators.
		if(!animated){
			// For example, current 120 and max 100 give 1.2 × 260 + 130 = 442°, which the clamp
			// below limits to maxAngle, 401° (41°, mid highlight).
			int angle = (int) (divide4(currentValue, maxValue, 3) * arcSweep) + arcStartAngle;
			maxAngle = arcStartAngle + arcSweep + (highlightStartAngle - (arcStartAngle + arcSweep - 360)) + highlightSweep / 2;
			minAngle = arcStartAngle;
			
			if (angle >= maxAngle) {
				angle = maxAngle;
			} else if (angle <= minAngle) {
				angle = arcStartAngle;
			}
			canvas.rotate(angle);
		}else{
			int angle = pointerAngle;
			maxAngle = arcStartAngle + arcSweep + (highlightStartAngle - (arcStartAngle + arcSweep - 360)) + highlightSweep / 2;
			minAngle = arcStartAngle;
			
			if (angle >= maxAngle) {
				angle = maxAngle;
			} else if (angle <= minAngle) {
				angle = arcStartAngle;
			}
			canvas.rotate(angle);
		}
		
		pointerPaint.setShader(localLinearGradient);
		// A tapered needle 4dp wide at its inner end and 2dp at the tip, closed by a quadratic
		// curve bulging 2dp beyond the tip.
		pointerPath.moveTo(k, -dipToPx(1));
		pointerPath.lineTo(l, -dipToPx(2));
		pointerPath.lineTo(l, dipToPx(2));
		pointerPath.lineTo(k, dipToPx(1));
		pointerPath.quadTo(k+dipToPx(2), 0.0F, k, -dipToPx(1));
		pointerPath.close();
		canvas.drawPath(pointerPath, pointerPaint);
	}

	/**
	 * 画刻度
	 * 
	 * @param canvas
	 */
	private void drawTicks(Canvas canvas) {
		canvas.rotate(arcStartAngle);
		int angle = 0;
		// Ticks cover the arc plus the gap and the highlight past it: (4 + 260 + 15) / 5 = 55, so
		// 56 ticks run from 130° to 405° in 5° steps.
		int sum = ((highlightStartAngle - (arcStartAngle + arcSweep - 360)) + arcSweep + highlightSweep) / tickStep;
		for (int i = 0; i <= sum; i++) {
			tickPaint.setColor(pointColor);
			tickPaint.setStrokeWidth(3F);
			// Each tick is a short radial stroke between 8dp and 5dp inside the stroke edge, drawn
			// on the current rotated x axis.
			canvas.drawLine(radius - strokeWidth - dipToPx(8), 0, radius - strokeWidth  - dipToPx(5), 0,tickPaint);
			canvas.rotate(tickStep);
			angle += tickStep;
		}
		// Undoes the accumulated rotation: 130 + 280 − (410 % 360 = 50) = 360°, a full turn, so
		// drawLabels and drawPointer start from the unrotated frame.
		canvas.rotate(-((arcStartAngle + angle) % 360));
	}

	/**
	 * 画超标或缺少文字
	 * 
	 * @param canvas
	 */
	private void drawLabels(Canvas canvas) {
		// Picks the title and colors on every draw from whether currentValue exceeds maxValue,
		// overwriting title, title_color and highColor.
		if(maxValue>=currentValue){
			title = CalendarDataManager.getPluginString(R.string.calendar_WeightClockView_string_2);
			title_color = SkinManager2.getInstance().getColor(R.color.black_b);
			highColor = SkinManager2.getInstance().getColor(R.color.black_a);
		}else{
			title = CalendarDataManager.getPluginString(R.string.calendar_WeightClockView_string_3);
			title_color = Color.parseColor("#FFFF794D");
			highColor = Color.parseColor("#FFFF794D");
		}
		titlePaint.setColor(title_color);
		titlePaint.setTextSize(title_text_size);
		canvas.drawText(title, 0, -dipToPx(14), titlePaint);
		valuePaint.setColor(highColor);
		valuePaint.setTextSize(valueTextSize);
		// Shows the distance from maxValue in either direction, so 95 or 105 against 100 both show
		// 5; the title sits 14dp above the center and this value 24dp below it.
		canvas.drawText(Math.abs(maxValue - currentValue)+"", 0, dipToPx(24), valuePaint);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.WeightClockView);
		lowerColor = typedArray.getColor(R.styleable.WeightClockView_color_dial_lower, DEFAULT_LOWER_COLOR);
		middleColor = typedArray.getColor(R.styleable.WeightClockView_color_dial_middle, DEFAULT_MIDDLE_COLOR);
		highColor = typedArray.getColor(R.styleable.WeightClockView_color_dial_high, DEFAULT_HIGH_COLOR);
		pointColor = typedArray.getColor(R.styleable.WeightClockView_color_point, DEFAULT_POINT_COLOR);
		dialTextSize = (int) typedArray.getDimension(R.styleable.WeightClockView_text_size_dial, spToPx(DEFAULT_DIAL_TEXT_SIZE));
		strokeWidth = (int) typedArray.getDimension(R.styleable.WeightClockView_stroke_width_dial, dipToPx(DEFAULT_STROKE_WIDTH));
		radius = (int) typedArray.getDimension(R.styleable.WeightClockView_radius_circle_dial, dipToPx(DEFAULT_RADIUS));
		title_text_size = (int) typedArray.getDimension(R.styleable.WeightClockView_text_title_size, dipToPx(DEFAULT_TITLE_SIZE));
		title_color = typedArray.getColor(R.styleable.WeightClockView_text_title_color, DEFAULT_TITLE_COLOR);
		valueTextSize = (int) typedArray.getDimension(R.styleable.WeightClockView_text_size_value, dipToPx(DEFAULT_VALUE_TEXT_SIZE));
		playTime = typedArray.getInt(R.styleable.WeightClockView_animator_play_time, DEFAULT_PLAY_TIME);
		// Apart from the dial text size, the default sizes are converted as dp rather than sp; the
		// TypedArray is recycled once every value is read.
		typedArray.recycle();
	}

	private void initPaints() {
		// Runs after the super constructor, so this 20dp padding replaces any padding given in the
		// layout.
		setPadding(dipToPx(20), dipToPx(20), dipToPx(20), dipToPx(20));
		scalePaint = new Paint();
		scalePaint.setAntiAlias(true);
		scalePaint.setStyle(Style.STROKE);
		scalePaint.setStrokeWidth(strokeWidth);
		scalePaint.setStrokeCap(Cap.ROUND);

		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setStyle(Style.STROKE);
		highlightPaint.setStrokeWidth(strokeWidth);
		highlightPaint.setStrokeCap(Cap.ROUND);
		
		tickPaint = new Paint();
		tickPaint.setAntiAlias(true);
		tickPaint.setTextSize(dialTextSize);
		tickPaint.setTextAlign(Paint.Align.CENTER);
		fontMetrics = tickPaint.getFontMetrics();

		titlePaint = new Paint();
		titlePaint.setAntiAlias(true);
		titlePaint.setTextAlign(Align.CENTER);
		titlePaint.setFakeBoldText(false);
		// 中间的文字
		valuePaint = new Paint();
		valuePaint.setAntiAlias(true);
		valuePaint.setTextAlign(Align.CENTER);
		valuePaint.setFakeBoldText(true);
		
		pointerPaint = new Paint();
		pointerPaint.setAntiAlias(true);
		pointerPaint.setTextAlign(Align.CENTER);
		pointerPaint.setFakeBoldText(true);
		pointerPath = new Path();
		
		shadowPaint = new Paint();
		shadowPaint.setColor(Color.TRANSPARENT);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setXfermode(new PorterDuffXfermode(Mode.DST_ATOP));
		// Renders the view in a software layer, which drawShadow's setShadowLayer on a circle
		// relies on.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Runs a decrease in up to two phases. First, animator moves currentValue while the needle is
	 * in the overflow zone past endAngle. Then animator2 sweeps the normal range from targetValue
	 * to newValue, mapping the needle angle linearly from the value.
	 */
	private void animateDecrease(final int newValue,long delayDuration,long playTime2) {
		try {
			
			ValueAnimator animator = null;
			
			int newLocalValue = currentValue;
			// animFromValue and animFromAngle record where the needle started, so the overflow
			// phase can map value to angle.
			final int fromValue = this.animFromValue = currentValue;
			this.animFromAngle = pointerAngle;
			// targetValue is where the overflow phase stops and the normal phase begins. It is
			// newValue if the result is still over max, maxValue if the needle starts in the
			// overflow zone, and otherwise the current value.
			if(newValue > maxValue){
				newLocalValue = newValue;
			}else{
				if(pointerAngle >= endAngle){
					newLocalValue = maxValue;
				}
			}
			int targetValue = newLocalValue;
			// Value span per degree past endAngle when the value is moving on from max: maxValue ×
			// 11/260, so max 100 gives (int) 4.2 = 4.
			int unit = (int)(maxValue * divide4(startOffset, arcSweep,3));
			// Value per degree already used by the start position, for example value 120 at 396°
			// with max 100 gives 20 / 6 = 3 by integer division.
			int unitPart = (this.animFromValue - maxValue) / (animFromAngle - endAngle);
			if(pointerAngle >= endAngle){
				// From the overflow zone the phase starts at the current value; otherwise it
				// starts at maxValue.
				animator = ValueAnimator.ofFloat(fromValue, newLocalValue);
			}else{
				animator = ValueAnimator.ofFloat(maxValue, newValue);
			}
			
			animator.setInterpolator(new LinearInterpolator());
			animator.setDuration(playTime2);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(final ValueAnimator valueAnimator) {
					// Rounds the animated float to two decimals, then the int cast truncates, so
					// 57.996 becomes 58 but 57.994 becomes 57.
					currentValue = (int) (Math.round((Float) valueAnimator.getAnimatedValue() * 100) / 100.00);
					if(newValue > maxValue){
						if(pointerAngle >= endAngle){
							// One degree past endAngle per unit above max, for example value 108
							// with unit 4 gives 390 + 2 + 1 = 393.
							pointerAngle = (int) (endAngle + (currentValue - maxValue) / unit + 1);
						}
					}else{
						if(pointerAngle >= endAngle){
							if(unitPart != 0){
								pointerAngle = (int) (endAngle + (currentValue - maxValue) / unitPart + 1);
							}
						}
					}
					invalidate();
				}
			});
			
			animator.addListener(new AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					// When the target is within max, snaps a needle still in the overflow zone
					// back to endAngle before the normal phase takes over.
					if(newValue <= maxValue){
						if(pointerAngle >= endAngle){
							pointerAngle = endAngle;
							invalidate();
						}
					}
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
			

			ValueAnimator animator2 = ValueAnimator.ofFloat(targetValue, newValue);
			animator2.setInterpolator(new LinearInterpolator());
			animator2.setDuration(delayDuration);
			animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(final ValueAnimator valueAnimator) {
					currentValue = (int) (Math.round((Float) valueAnimator.getAnimatedValue() * 100) / 100.00);
					pointerAngle = (int) (divide4(currentValue, maxValue, 3) * arcSweep + arcStartAngle);
					invalidate();
				}
			});
			AnimatorSet mAnimatorSet = new AnimatorSet();
			// A zero playTime2 runs only the normal phase, and a zero delayDuration runs only the
			// overflow phase; if both are zero, the zero-length normal phase makes the value jump.
			if (playTime2 == 0 || delayDuration == 0) {
                if (playTime2 == 0) {
                    mAnimatorSet.play(animator2);
                } else if (delayDuration == 0) {
                	mAnimatorSet.play(animator);
                }
            } else {
                //两个动画先后执行
            	mAnimatorSet.play(animator).before(animator2);
            }
			mAnimatorSet.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs an increase in the opposite order to animateDecrease. animator2 first fills the normal
	 * range up to min(newValue, maxValue). Then animator carries the value past max, moving the
	 * needle one degree per unit into the overflow zone.
	 */
	private void animateIncrease(final int newValue,long delayDuration,long playTime2) {
		try {
			final int maxTargetValue = newValue > maxValue ? maxValue : newValue;
			ValueAnimator animator = null;
			// If the needle has not reached endAngle yet, the overflow phase starts at maxValue,
			// where animator2 leaves off.
			if(pointerAngle >= endAngle){
				animator = ValueAnimator.ofFloat(currentValue, newValue);
			}else{
				animator = ValueAnimator.ofFloat(maxValue, newValue);
			}
			int unit = (int)(maxValue * divide4(startOffset, arcSweep,3));
			animator.setInterpolator(new LinearInterpolator());
			animator.setDuration(playTime2);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(final ValueAnimator valueAnimator) {
					currentValue = (int) (Math.round((Float) valueAnimator.getAnimatedValue() * 100) / 100.00);
					if(newValue >= currentValue){
						if(pointerAngle < maxEndAngle){
							// For example, with max 100, unit 4 and value 112: 12 / 4 + 1 + 390 =
							// 394; updates stop once the needle reaches maxEndAngle.
							pointerAngle = (currentValue - maxValue) / unit + 1 + arcStartAngle + arcSweep;
						}
					}
					invalidate();
				}
			});
			
			animator.addListener(new AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					// Clamps any overshoot past 401° left by the integer step formula.
					if(pointerAngle > maxEndAngle){
						pointerAngle = maxEndAngle;
						invalidate();
					}
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});

			ValueAnimator animator2 = ValueAnimator.ofFloat(currentValue, maxTargetValue);
			animator2.setInterpolator(new LinearInterpolator());
			animator2.setDuration(delayDuration);
			animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(final ValueAnimator valueAnimator) {
					currentValue = (int) (Math.round((Float) valueAnimator.getAnimatedValue() * 100) / 100.00);
					pointerAngle = (int) (divide4(currentValue, maxValue, 3) * arcSweep + arcStartAngle);
					invalidate();
				}
			});

			AnimatorSet mAnimatorSet = new AnimatorSet();
			if (playTime2 == 0|| delayDuration == 0) {
                if (playTime2 == 0) {
                    mAnimatorSet.play(animator2);
                } else if (delayDuration == 0) {
                	mAnimatorSet.play(animator);
                }
            } else {
                //两个动画先后执行
            	mAnimatorSet.play(animator2).before(animator);
            }
			mAnimatorSet.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void animateTo(final int newValue,long delayDuration,long playTime2) {
		// Equal values go through animateIncrease.
		if (currentValue > newValue) {
			animateDecrease(newValue,delayDuration,playTime2);
		} else {
			animateIncrease(newValue,delayDuration,playTime2);
		}
	}

	protected int dipToPx(final int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		try {
			drawShadow(canvas);
			drawArcs(canvas);
			drawTicks(canvas);
			drawLabels(canvas);
			drawPointer(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		int width;
		int height;
		final int widthModeSpec = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSizeSpec = MeasureSpec.getSize(widthMeasureSpec);
		final int heightModeSpec = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSizeSpec = MeasureSpec.getSize(heightMeasureSpec);
		// Width
		if (widthModeSpec == MeasureSpec.EXACTLY) {
			width = widthSizeSpec;
		} else {
			width = getPaddingLeft() + radius * 2 + getPaddingRight();
			if (widthModeSpec == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSizeSpec);
			}
		}
		// Height
		if (heightModeSpec == MeasureSpec.EXACTLY) {
			height = heightSizeSpec;
		} else {
			height = getPaddingTop() + radius * 2 + getPaddingBottom();
			if (heightModeSpec == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSizeSpec);
			}
		}
		setMeasuredDimension(width, height);
		// Size
		final int minSize = Math.min(
				getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
				getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
		// radius is recomputed from the measured size, so a 300px square with 60px padding per
		// side gives 90. The arc is inset by half the stroke so the stroke stays within that
		// radius.
		radius = minSize / 2;
		arcRadius = radius - strokeWidth / 2;
		arcBounds = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
	}
	
	/**
	 * 设置进度显示 带有过渡动画
	 */
	public void setCompleteDegree(int final_value) {
		try {
			
			int startValue = currentValue;
			int endValue = final_value;
			int absCount = Math.abs(startValue-endValue);
			// unit is the value span of the 11° overflow offset (4 for max 100); valueDelay is the
			// share of max being crossed, times 1000 ms.
			int unit = (int)(maxValue * divide4(startOffset, arcSweep,3));

			long valueDelay = (long)(divide4(absCount, maxValue, 3) * DEFAULT_PLAY_TIME);
			long delayDuration = 0;
			long playTime2 = 0;
			
			if(startValue > endValue){//递减
				if(pointerAngle <= endAngle){//正常动画
					// With the needle outside the overflow zone and the target still above max,
					// both durations stay 0, so the value jumps to the target.
					if(endValue > maxValue){
						delayDuration = 0;
						playTime2 = 0;
					}else{
						// A normal decrease at 180°/s: going from 80 to 50 with max 100 gives
						// valueDelay 300 and 300 × 1444 / 1000 = 433 ms, with no overflow phase.
						delayDuration = (long)(valueDelay * decreaseDuration/DEFAULT_PLAY_TIME);
						playTime2 = 0;
					}
				}else{
					if(endValue > maxValue){
						// Inside the overflow zone, a drop of more than unit takes a full second
						// and a smaller one takes 61 ms.
						if(startValue - endValue > unit){
							delayDuration = 0;
							playTime2 = DEFAULT_PLAY_TIME;
						}else{
							delayDuration = 0;
							playTime2 = increaseDuration;
						}
					}else{
						// When leaving the overflow zone for the normal range, both durations
						// scale with raw value counts. For example, start 110, end 50 and max 100
						// give 50 × 1444 / 1000 = 72 ms and 10 × 61 / 1000 = 0 ms, so only the
						// normal phase runs.
						delayDuration = (long)((maxValue - endValue) * decreaseDuration/DEFAULT_PLAY_TIME);
						playTime2 = (long)((startValue - maxValue) * increaseDuration/DEFAULT_PLAY_TIME);
					}
				}
			}else{//递增
				if(pointerAngle <= endAngle){//正常动画
					if(endValue > maxValue){
						// When crossing max from the normal range, the normal phase gets 1.444 ms
						// per value step up to max, so start 80 with max 100 gives 28 ms, and the
						// overflow phase gets 61 ms.
						delayDuration = (long)(Math.abs(startValue - maxValue) * decreaseDuration/DEFAULT_PLAY_TIME);
						playTime2 = increaseDuration;
					}else{
						delayDuration = (long)(valueDelay * decreaseDuration/DEFAULT_PLAY_TIME);
						playTime2 = 0;
					}
				}else{//进入动画阶段
					// Already in the overflow zone: a rise of more than unit takes a full second,
					// a smaller one 61 ms.
					if(endValue - startValue > unit){
						delayDuration = 0;
						playTime2 = DEFAULT_PLAY_TIME;
					}else{
						delayDuration = 0;
						playTime2 = increaseDuration;
					}
				}
			}
			animateTo(final_value,delayDuration,playTime2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMax(int value) {
		// Only redraws; currentValue and pointerAngle keep their values.
		maxValue = value;
		invalidate();
	}

	public void setProgress(int value) {
		 // Always goes through the animated path of setCompleteDegree, whatever the animated flag
		 // holds.
		 setCompleteDegree(value);
		 invalidate();
	}
	
	public void setMaxAndProgress(int max, int progress,boolean willAnimation) {
		try {
			animated = willAnimation;
			if (willAnimation) {
				// When a previously set nonzero max changes, the needle animates straight to the
				// new position with animatePointer. A first max, or an unchanged one, goes through
				// setCompleteDegree instead.
				if (maxValue != max && maxValue != 0) {
					maxValue = max;
					animatePointer(progress, max);
				} else {
					maxValue = max;
					setCompleteDegree(progress);
				}
			} else {
				maxValue = max;
				// drawPointer reads the values directly when not animated, so pointerAngle is not
				// updated here.
				currentValue = progress;
			}
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When false, drawPointer derives the needle angle from currentValue and maxValue instead of
	 * pointerAngle.
	 */
	private boolean animated = true;

	public void animatePointer(final int progress,final int max) {
		try {
			int angle = 0;
			if (progress > max) {
				// Any progress above max parks the needle at maxEndAngle (401°).
				angle = maxEndAngle;
			} else {
				angle = (int) (divide4(progress, max, 3) * arcSweep + arcStartAngle);
			}
			int absAngle = Math.abs(pointerAngle - angle);
			// At 180° per second, moving from 390° to 260° takes 130/180 → 0.722 × 1000 = 722 ms.
			long speed = (long)(divide4(absAngle,animationBaseAngle, 3) * DEFAULT_PLAY_TIME);
			if (pointerAngle > angle) {
				increasing = false;
			} else {
				increasing = true;
			}
			ValueAnimator animator = ValueAnimator.ofFloat(pointerAngle, angle);
			animator.setInterpolator(new LinearInterpolator());
			animator.setDuration(speed);
			
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(final ValueAnimator valueAnimator) {
					pointerAngle = (int) (Math.round((Float) valueAnimator.getAnimatedValue() * 100) / 100.00);
					// Maps the angle back to a value; past endAngle this linear map would
					// overshoot progress, so the value is clamped in the direction of travel.
					currentValue = (int)(divide4(pointerAngle - arcStartAngle, arcSweep, 3) * max);
					if (increasing) {
						if (currentValue >= progress) {
							currentValue = progress;
						}
					} else {
						if (currentValue <= progress) {
							currentValue = progress;
						}
					}
					invalidate();
				}
			});
			animator.addListener(new AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					// Sets the exact requested progress after the integer rounding of the updates.
					if(currentValue != progress){
						currentValue = progress;
						invalidate();
					}
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
					
				}
			});
			animator.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setAnimatedProgress(int progress,boolean willAnimation) {
		animated = willAnimation;
		// Animates through setCompleteDegree, or just sets the value and lets drawPointer compute
		// the angle.
		if (willAnimation) {
			setCompleteDegree(progress);
		} else {
			currentValue = progress;
		}
		invalidate();
	}

	protected int spToPx(final int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				sp, getResources().getDisplayMetrics());
	}

	/**
	 * 动画时间
	 */
	private int playTime;
	private int valueTextSize;
	public WeightClockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeightClockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes are read before initPaints, because the paints take strokeWidth and
		// dialTextSize from them.
		readAttributes(context, attrs);
		initPaints();
	}
}
