/*
 * Draws a round gauge: a background bitmap chosen by the late flag, a pointer bitmap rotated by
 * progress, center text, and three labels placed along circular paths around the ring. Progress is
 * set directly or animated in two phases, first sweeping past the target by overshootRatio and
 * then settling back. Paints and bitmaps are prepared once in the constructor, and each onDraw
 * redraws everything from the current fields. Without an exact size, the view measures 220dp
 * square plus padding.
 */
package com.quavolix.calendar.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.quavolix.calendar.R;
import com.quavolix.calendar.todayreport.model.ReportType2;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.math.BigDecimal;
import java.util.Calendar;

/**
 * 今日报到——生理期圆环进度视图
 */
public class TodayReportPeriodCircleView extends View {

	private Bitmap normalBitmap;
	private Bitmap lateBitmap;
	private Bitmap pointerBitmap;
	private int offsetPx;
	/**
	 * These two fields are static, so every instance shares them; each instance's loadResources
	 * overwrites them from current display metrics.
	 */
	private static int ringPaddingPx = 0;
	private static int viewSizePx = 0;

	private Paint centerPaint;
	private Paint secondaryPaint;
	private Paint ringPaint;

	private Path ringPath;

	private float progress;//进度：0~1
	private int pointerState;//指针状态，决定指针样式
	private float fullSweepAngle = 360;//总扫过角度
	/**
	 * Sets how far past the target the first animation phase goes, as a fraction of the target.
	 * For example, a target of 0.5 with 0.03 overshoots to 0.515.
	 */
	private float overshootRatio = 0.03f;//过冲幅度，范围(0f, +INF)，0表示无过冲效果
	private boolean isPeriodLater;

	private static final int VIEW_SIZE_DP = 220;
	private static final int TEXT_SIZE_LARGE_DP = 14;//中间文字
	private static final int TEXT_SIZE_MEDIUM_DP = 9;//一级刻度下字
	private static final int TEXT_SIZE_SMALL_DP = 8;//二级刻度字
	private static final int ITEM_TEXT_COLOR = Color.parseColor("#A390FF");//一级刻度文字颜色
	private static final int SECONDARY_TEXT_COLOR = Color.parseColor("#323232");//一级刻度下字颜色
	private static final int PRIMARY_TEXT_COLOR = Color.parseColor("#323232");//中间文字颜色

	private String centerText;
	private String topRingText;
	private String bottomRingText;
	private String sideRingText;

	/**
	 * Divides two ints with half-up rounding at the given scale, using BigDecimal built from
	 * decimal strings to avoid binary float error. For example, divideScaled(2, 3, 2) gives 0.67.
	 * A negative scale throws, and a zero divisor makes divide throw.
	 */
	private float divideScaled(int v1, int v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return (float) b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public TodayReportPeriodCircleView(Context context) {
		this(context, null);
	}

	public TodayReportPeriodCircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TodayReportPeriodCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initPaints();
		loadResources();
	}

	/**
	 * Sweeps from 0 to the overshoot over 800 ms, then from the overshoot back to the target over
	 * 200 ms. The second phase starts only when an update reports exactly the overshoot value, and
	 * each listener removes itself once its end value arrives.
	 */
	private void animateProgress(final float toProgress) {
		progress = 0;
		invalidate();

		final float overshoot = toProgress + overshootRatio * toProgress;
		final ValueAnimator sweepAnimator = ValueAnimator.ofFloat(0f, overshoot);
		sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();

				progress = value;
				invalidate();

				if(value == overshoot) {
					sweepAnimator.removeUpdateListener(this);

					final ValueAnimator animator = ValueAnimator.ofFloat(overshoot, toProgress);

					animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							float value = (float) animation.getAnimatedValue();

							progress = value;
							invalidate();

							if(value == toProgress) {
								animator.removeUpdateListener(this);
							}
						}
					});

					long duration = 200;
					animator.setDuration(duration);
					animator.start();
				}
			}
		});

		long duration = 800;
		sweepAnimator.setDuration(duration);
		sweepAnimator.start();
	}

	private void drawBackground(Canvas canvas) {
		if(isPeriodLater) {
			if(lateBitmap == null) {
				return;
			}

			// The offset is computed in int math before the float conversion, and the top reuses
			// the horizontal offset, so the bitmap is centered vertically only in a square view.
			// For example, with width 221 and bitmap width 200, both offsets are 10.
			float left = (getWidth() - lateBitmap.getWidth()) / 2;
			float top = left;
			canvas.drawBitmap(lateBitmap, left, top, new Paint());
		} else {
			if(normalBitmap == null) {
				return;
			}

			float left = (getWidth() - normalBitmap.getWidth()) / 2;
			float top = left;
			canvas.drawBitmap(normalBitmap, left, top, new Paint());
		}
	}

	private void drawPointer(Canvas canvas) {
		if(pointerBitmap == null || isPeriodLater) {
			return;
		}

		// The pointer bitmap is decoded again on every draw according to pointerState. The null
		// check above only sees the bitmap from the last decode, and nothing is drawn while the
		// period is late.
		if(pointerState == ReportType2.Companion.getFirst())
			pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jrmb_jqtb_pointer_jingqi);
		else if(pointerState == ReportType2.Companion.getThird() || pointerState == ReportType2.Companion.getFourth())
			pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jrmb_jqtb_pointer_yiyun);
		else
			pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jrmb_jqtb_pointer_other);

		float centerX = getWidth() / 2;
		float centerY = getHeight() / 2;

		float left = (getWidth() - pointerBitmap.getWidth()) / 2;
		float top = left;
		// Rotates the canvas about the view center by progress times 360 degrees, so 0.25 gives 90
		// degrees. The matching reverse rotation below restores the canvas for the later drawing
		// steps.
		canvas.rotate(progress * fullSweepAngle, centerX, centerY);
		canvas.drawBitmap(pointerBitmap, left, top, new Paint());
		canvas.rotate(-progress * fullSweepAngle, centerX, centerY);
	}

	private void drawCenterText(Canvas canvas) {
		float centerY = getHeight() / 2;

		Paint.FontMetrics fontMetrics = centerPaint.getFontMetrics();
		// fontMetrics.top is negative, so this baseline centers the glyphs on centerY. For
		// example, top -15 and bottom 4 put the baseline 5.5 px below centerY.
		float centerBaseline = centerY - (fontMetrics.bottom + fontMetrics.top) / 2;

		canvas.drawText(centerText, centerY, centerBaseline, centerPaint);
	}

	private void drawRingText(Canvas canvas) {
		float centerX = getWidth() / 2;
		float centerY = getHeight() / 2;

		float left = (getWidth() - normalBitmap.getWidth()) / 2;
		float top = left;

		Rect r = new Rect();
		// Text height from the top label sets its circle's radius: half the bitmap width, minus
		// the ring padding, half the text height and 2dp, so the label sits inside the ring edge.
		ringPaint.getTextBounds(topRingText, 0, topRingText.length(), r);
		int textHeight = r.height();

		//第一节顶部
		ringPath.reset();
		// Rotating the canvas moves where the centered label lands on the circle; the +72 rotation
		// after drawing undoes it.
		canvas.rotate(-72, centerX, centerY);
		ringPath.addCircle(centerX, centerY,
			(normalBitmap.getWidth() / 2) - ringPaddingPx - (textHeight / 2) - dpToPx(2), Path.Direction.CCW);

		ringPaint.setStyle(Paint.Style.FILL);
		//绘制ringPath
		canvas.drawTextOnPath(topRingText, ringPath, 0, 0, ringPaint);
		canvas.rotate(72, centerX, centerY);

		//第二节底部
		ringPath.reset();
		float angle = 270f;

		RectF mArcBounds = new RectF(left, top, left + normalBitmap.getWidth(), top + normalBitmap.getHeight());
		mArcBounds.set(left, top, left + normalBitmap.getWidth(), top + normalBitmap.getHeight());
		// In Android arc angles, 270 degrees is straight up and the 60-degree sweep runs
		// clockwise. The label is centered along this arc of the bitmap bounds and lifted by 1dp.
		ringPath.addArc(mArcBounds, angle, 60f);

		secondaryPaint.setStyle(Paint.Style.FILL);
		//绘制ringPath
		canvas.drawTextOnPath(bottomRingText, ringPath, 0, -dpToPx(1), secondaryPaint);

		Rect r2 = new Rect();
		secondaryPaint.getTextBounds(sideRingText, 0, sideRingText.length(), r2);
		int textHeight2 = r2.height();

		//第二节下右
		ringPath.reset();
		canvas.rotate(-78, centerX, centerY);
		// This circle lies just outside the bitmap edge, by half the label height plus 3dp. The
		// -78 rotation is undone right after drawing.
		ringPath.addCircle(centerX, centerY, normalBitmap.getWidth() / 2 + (textHeight2 / 2) + dpToPx(3), Path.Direction.CCW);

		secondaryPaint.setStyle(Paint.Style.FILL);
		//绘制ringPath
		canvas.drawTextOnPath(sideRingText, ringPath, 0, 0, secondaryPaint);
		canvas.rotate(78, centerX, centerY);
	}

	private void loadResources() {
		// Bitmaps may be null if decoding fails; the background and pointer steps then skip
		// drawing, while drawRingText dereferences normalBitmap.
		normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jrmb_jqtb_bg_normal);
		lateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jrmb_jqtb_bg_late);
		pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jrmb_jqtb_pointer_jingqi);

		offsetPx = dpToPx(3);;

		ringPaddingPx = dpToPx(16);
		viewSizePx = dpToPx(VIEW_SIZE_DP);

		//文字
		centerText = DynamicLangController.getPluginString(R.string.calendar_AllRecordController_string_2);

		//圆环文字
		topRingText = DynamicLangController.getPluginString(R.string.calendar_layout_calendar_panel_item_manual_ovulation_string_1);
		bottomRingText = DynamicLangController.getPluginString(R.string.calendar_layout_calendar_explain_string_1);
		sideRingText = DynamicLangController.getPluginString(R.string.calendar_ChartResUtil_string_4);
	}

	private void initPaints() {
		centerPaint = new Paint();
		centerPaint.setAntiAlias(true);
		centerPaint.setTextAlign(Paint.Align.CENTER);//文字对齐方式
		centerPaint.setFakeBoldText(false);
		centerPaint.setTextSize(dpToPx(TEXT_SIZE_LARGE_DP));
		centerPaint.setColor(PRIMARY_TEXT_COLOR);

		secondaryPaint = new Paint();
		secondaryPaint.setAntiAlias(true);
		secondaryPaint.setTextAlign(Paint.Align.CENTER);//文字对齐方式
		secondaryPaint.setFakeBoldText(false);
		secondaryPaint.setTextSize(dpToPx(TEXT_SIZE_MEDIUM_DP));
		secondaryPaint.setColor(SECONDARY_TEXT_COLOR);

		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setTextAlign(Paint.Align.CENTER);//文字对齐方式
		ringPaint.setFakeBoldText(false);
		ringPaint.setTextSize(dpToPx(TEXT_SIZE_SMALL_DP));
		ringPaint.setColor(ITEM_TEXT_COLOR);

		//关闭硬件加速
		setLayerType(LAYER_TYPE_SOFTWARE, null);

		ringPath = new Path();
	}

	/**
	 * dp转px
	 */
	protected int dpToPx(int dp) {
		Resources r = getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}

	/**
	 * 生理期状态改变
	 */
	public void setPeriodState(boolean isPeriodLater, Calendar dateCal) {
		this.isPeriodLater = isPeriodLater;

		//非当天时显示日期
		if (dateCal != null
			&& !CalendarHelper.isSameDay(Calendar.getInstance(), dateCal)) {
			// Only a non-null date that is not today replaces the center text; null or today's
			// date leaves the previous text, including an earlier date, in place.
			this.centerText = DateFormatUtil.Helper.formatDateTimeMedium(dateCal);
		}
		invalidate();
	}

	public void setProgress(float progress, int pointerState) {
		updateProgress(progress, pointerState, false);
	}

	public void setProgressWithDate(float progress, int pointerState, Calendar dateCal, boolean withAnimation) {
		//非当天时显示日期
		if (dateCal != null
			&& !CalendarHelper.isSameDay(Calendar.getInstance(), dateCal)) {
			this.centerText = DateFormatUtil.Helper.formatDateTimeMedium(dateCal);
		}
		updateProgress(progress, pointerState, withAnimation);
	}

	/**
	 * The pointer style changes at once, even when progress is animated.
	 */
	public void updateProgress(float progress, int pointerState, boolean withAnimation) {
		this.pointerState = pointerState;
		if (!withAnimation) {
			this.progress = progress;
			invalidate();
		} else {
			animateProgress(progress);
		}
	}

	public void resetProgress() {
		this.progress = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Any exception stops the remaining draw steps for this frame and is only printed. For
		// example, a missing normalBitmap skips the ring labels but not the layers already drawn.
		try {
			drawBackground(canvas);
			drawPointer(canvas);
			drawCenterText(canvas);
			drawRingText(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//assign width and height
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// For non-exact modes, the size is 220dp plus padding, capped by the limit under AT_MOST.
		// For example, 440 px of content plus 0 padding against an AT_MOST of 400 gives 400.
		if (widthMode != MeasureSpec.EXACTLY) {
			int width = (getPaddingLeft() + viewSizePx + getPaddingRight());//在此处修改控件的实际大小
			if (widthMode == MeasureSpec.AT_MOST) {
				widthSize = Math.min(width, widthSize);
			} else {
				widthSize = width;
			}
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			int height = (getPaddingTop() + viewSizePx + getPaddingBottom());//在此处修改控件的实际大小
			if (heightMode == MeasureSpec.AT_MOST) {
				heightSize = Math.min(height, heightSize);
			} else {
				heightSize = height;
			}
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	protected int spToPx(int sp) {
		Resources r = getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
	}

	public void setMax(int max) {
		invalidate();
	}

	/**
	 * This setter does not call invalidate, so the change shows only at the next redraw from
	 * another cause.
	 */
	public void setIsPeriodLater(boolean isPeriodLater) {
		this.isPeriodLater = isPeriodLater;
	}

}
