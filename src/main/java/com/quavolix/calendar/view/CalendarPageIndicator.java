/*
 * Draws a three-slot page indicator, with a dot and a label for the previous, current and next
 * page, and turns taps and horizontal swipes into previous or next callbacks. Layout sizes are
 * worked out once at construction from a sample string and the text sizes, and onMeasure fixes the
 * height from them. setTexts either swaps the labels at once or, when all three are already shown,
 * stores them as pending and starts a timer. That timer fades alpha out, swaps the labels in and
 * fades back in, posting a redraw on each tick. Touch handling does nothing until a
 * CalendarPanelScrollerView is set, and it toggles that view's indicator-intercept flag around
 * each gesture.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.view.calendar.CalendarPanelScrollerView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;

import java.util.Timer;
import java.util.TimerTask;

public class CalendarPageIndicator extends View {
    private static final boolean DEBUG_ENABLED = false;
    /**
     * Every slot is sized from this one localized sample, measured in initAttributes, not from the
     * labels actually shown.
     */
    private static String sampleText = DynamicLangController.getPluginString(R.string.calendar_CalendarPageIndicator_string_1);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TextPaint();
    private float centerTextWidth;
    private float sideTextWidth;
    private float horizontalPadding;
    /**
     * Set to true in initAttributes and never changed here, so onDraw always centers the content
     * horizontally.
     */
    private boolean centered;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private float dotSize;
    private float centerTextSize;
    private float sideTextSize;
    /**
     * Split into three equal slots, one per label. The touch thresholds also use a third of this
     * width.
     */
    private float contentWidth;
    private int normalDotColor = 0xffdddddd;
    private int selectedDotColor = 0xffff74b9;
    private int textColor = 0xffdddddd;
    private float verticalGap;
    private float contentHeight;
    /**
     * -1 marks these as not yet computed. onDraw fills them on its first pass and keeps them for
     * later frames.
     */
    private float offsetX = -1;
    private float offsetY = -1;
    private String leftText;
    private String centerText;
    private String rightText;
    /**
     * Hold the incoming labels while the old ones fade out. They are copied over once alpha
     * reaches zero.
     */
    private String pendingLeftText;
    private String pendingCenterText;
    private String pendingRightText;

    private CalendarPanelScrollerView scrollerView;
    /**
     * Gesture state recorded on ACTION_DOWN and read on MOVE and UP. downX is in window
     * coordinates.
     */
    float downX;
    float downY;
    boolean hasMoved;
    /**
     * Written by the timer thread and read by the text draw methods. 0xFF is fully opaque.
     */
    private int alpha = 0xFF;
    private boolean fadeInPhase;
    private Timer timer;

    public CalendarPageIndicator(Context context) {
        this(context, null);
    }

    public CalendarPageIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarPageIndicator(Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CalendarPageIndicator(Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    private float spToPx(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Uses a fresh TextPaint so the shared paints keep their state, and returns the tight
     * glyph-bounds height, not the font line height.
     */
    private float measureTextHeight(String text, float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        Rect mBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), mBounds);
        return mBounds.height();
    }

    /**
     * Returns the advance width. Like measureTextHeight, it leaves the shared paints untouched.
     */
    private float measureTextWidth(String text, float textSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CalendarPageIndicator);
            // Both sizes fall back to 10sp when the attribute is absent, the same as the
            // no-attributes branch.
            centerTextSize = typedArray.getDimension(R.styleable.CalendarPageIndicator_selectTextSize, spToPx(10));
            sideTextSize = typedArray.getDimension(R.styleable.CalendarPageIndicator_autoTextSize, spToPx(10));
        } else {
            centerTextSize = spToPx(10);
            sideTextSize = spToPx(10);
        }
        centered = true;
        horizontalPadding = dpToPx(12);
        dotSize = dpToPx(6);
        verticalGap = dpToPx(3);
        sideTextWidth = measureTextWidth(sampleText, sideTextSize);
        centerTextWidth = measureTextWidth(sampleText, centerTextSize);
        // Padding is captured once here, and these copies are what onMeasure and onDraw use.
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        // Two side slots plus the center slot plus padding on both ends. With side and center
        // samples of 30px and 12dp = 36px, the result is 60 + 30 + 72 = 162px.
        contentWidth = (sideTextWidth * 2) + centerTextWidth + 2 * horizontalPadding;
        // Dot, gap, sample text height and 2dp of slack. At density 2 that is 12 + 6 + textHeight
        // + 4 px.
        contentHeight = dotSize + verticalGap + measureTextHeight(sampleText, centerTextSize) + dpToPx(2);
        // Resource colors replace the field initializers, so those literal defaults only last
        // until this line.
        normalDotColor = getContext().getResources().getColor(R.color.black_k);
        selectedDotColor = getContext().getResources().getColor(R.color.red_b);
        textColor = getContext().getResources().getColor(R.color.black_d);
        initPaints();
    }

    private void initPaints() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Only a starting value. Each dot draw sets its own color before drawing.
        paint.setColor(0xffff74b9);
        textPaint.setAntiAlias(true);
    }

    private boolean hasText(String text) {
        return text != null && text.length() > 0;
    }

    private void log(String msg) {
        Logger2.debug("CalendarPageIndicator", msg);
    }

    /*
      设置文案
     */
    public void setTexts(String leftText, String centerText, String rightText) {
        //检查是否需要动画加载
        if (hasText(this.centerText) && hasText(this.leftText) && hasText(this.rightText)) {
            // Animate only when all three current labels are non-empty. The first fill, or any
            // fill after an empty label, is applied at once without a fade.
            pendingLeftText = leftText;
            pendingCenterText = centerText;
            pendingRightText = rightText;
            startFadeAnimation();
        } else {
            this.leftText = leftText;
            this.centerText = centerText;
            this.rightText = rightText;
            invalidate();
        }
    }

    /*
     启动文案的透明度渐变动画
     */
    public void startFadeAnimation() {
        // Cancels any running fade first so two timers never step alpha together, then restarts
        // from opaque.
        stopTimer();
        alpha = 0xFF;
        fadeInPhase = false;
        timer = new Timer();
        // Runs on the Timer's background thread, first after 1ms and then every 20ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!fadeInPhase) {
                    // 51 per tick: 255 → 204 → 153 → 102 → 51 → 0, and the next tick gives -51,
                    // which is clamped to 0. The fade-in mirrors this, so each half takes six
                    // ticks, about 120ms.
                    alpha -= 0x33;
                    if (alpha < 0) {
                        alpha = 0x00;
                        fadeInPhase = true;
                        // The labels are swapped only while fully transparent, so the change
                        // itself is never visible.
                        leftText = pendingLeftText;
                        centerText = pendingCenterText;
                        rightText = pendingRightText;
                    }
                } else {
                    alpha += 0x33;
                    if (alpha > 0xFF) {
                        alpha = 0xFF;
                        // Cancelling from inside the task lets this run finish, so the final
                        // opaque frame is still posted below.
                        stopTimer();
                    }
                }
                // invalidate must run on the UI thread, so it is posted from the timer thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        }, 1L, 20L);
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and startFadeAnimation
     * builds a new one.
     */
    private void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the fade when the view leaves the window so the timer stops posting redraws.
        stopTimer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        log("width =" + getMeasuredWidth());
        //判断左侧点位置
        if (offsetX < 0.0F) {
            if (centered) {
                // Centers the content. For a 400px width, no left padding and a 162px content
                // width: (400 - 0 - 162) / 2 = 119.
                offsetX = (getMeasuredWidth() - paddingLeft - contentWidth) / 2.0F;
            } else {
                offsetX = paddingLeft;
            }
        }
        if (offsetY < 0.0F) {
            offsetY = paddingTop;
        }
        // Side dots and labels are drawn only for non-blank text. The center dot is always drawn.
        if (leftText != null && leftText.trim().length() > 0) {
            drawLeftDot(canvas);
            drawLeftText(canvas);
        }
        drawCenterDot(canvas);
        drawCenterText(canvas);

        if (rightText != null && rightText.trim().length() > 0) {
            drawRightDot(canvas);
            drawRightText(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fallback width used only when the default measurement produced zero. Otherwise the
        // parent's width spec is passed through.
        int minW = (int) contentWidth + paddingLeft + paddingRight;
        int w = getMeasuredWidthAndState();
        if (w == 0) {
            w = MeasureSpec.makeMeasureSpec(minW, MeasureSpec.EXACTLY);
        } else {
            w = widthMeasureSpec;
        }
        // Height is forced to contentHeight plus vertical padding, whatever the parent asks for.
        setMeasuredDimension(w, MeasureSpec.makeMeasureSpec((int) contentHeight + paddingTop + paddingBottom, MeasureSpec.EXACTLY));
    }

    /**
     * Reused on every DOWN event to avoid allocating on each touch.
     */
    int[] windowLocation = new int[2];
    int[] scrollerLocation = new int[2];

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollerView == null) {
            // Without a scroller, events are consumed but produce no callbacks.
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                log("down x= " + ev.getX() + " Y = " + ev.getY());
                hasMoved = false;
                getLocationInWindow(windowLocation);
                scrollerView.getLocationInWindow(scrollerLocation);
                downX = windowLocation[0] + ev.getX();
                // downY is measured from the scroller's top rather than from this view's top.
                downY = windowLocation[1] - scrollerLocation[1] + ev.getY();
                // Sets the scroller's indicator-intercept flag for the gesture. MOVE, UP and
                // CANCEL are the places that clear it.
                scrollerView.setIndicatorIntercept(true);
                break;
            case MotionEvent.ACTION_MOVE:
                log("move x= " + ev.getX() + " Y = " + ev.getY() + " downX = " + downX);
                float yMoved = Math.abs(ev.getY() - downY);
                // Clears the flag once the vertical travel from downY reaches this view's height.
                if (yMoved >= (getHeight())) {
                    scrollerView.setIndicatorIntercept(false);
                }
                // A horizontal travel over a third of contentWidth marks a swipe. With 162px, that
                // is more than 54px.
                if (Math.abs(ev.getX() - downX) > contentWidth / 3) {
                    hasMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                log("up x= " + ev.getX() + " Y = " + ev.getY() + "getWidth = " + getWidth());
                scrollerView.setIndicatorIntercept(false);
                if (hasMoved) {
                    //移动事件
                    float curUpX = ev.getX() + windowLocation[0];
                    // The up X is moved into window coordinates with the location taken at DOWN. A
                    // rightward swipe calls previous, a leftward one calls next, and both pass
                    // isNotify = false.
                    if (Math.abs(curUpX - downX) > contentWidth / 3) {
                        if (curUpX - downX > 0) {
                            notifyPrevious(false);
                        } else {
                            notifyNext(false);
                        }
                    }
                } else {
                    // A tap left of the center slot calls next, and one right of it calls
                    // previous. With a width of 400 and contentWidth 162, that is x < 173 or x >
                    // 227; taps in between are ignored.
                    if (ev.getX() < getWidth() / 2 - contentWidth / 3 / 2) {
                        notifyNext(true);
                    } else if (ev.getX() > getWidth() / 2 + contentWidth / 3 / 2) {
                        notifyPrevious(true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                log("cancel x= " + ev.getX() + " Y = " + ev.getY());
                scrollerView.setIndicatorIntercept(false);
                break;
        }
        return true;
    }

    /**
     * Logs a localized message, then forwards to the listener if one is set. isNotify is true for
     * taps and false for swipes.
     */
    private void notifyPrevious(boolean isNotify) {
        log(DynamicLangController.getPluginString(R.string.calendar_CalendarPageIndicator_string_2));
        if (listener != null) {
            listener.onPrevious(isNotify);
        }
    }

    private void notifyNext(boolean isNotify) {
        log(DynamicLangController.getPluginString(R.string.calendar_CalendarPageIndicator_string_3));
        if (listener != null) {
            listener.onNext(isNotify);
        }
    }

    private void drawDividers(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(4);
        paint.setColor(Color.BLACK);
        canvas.drawLine(contentWidth / 3, 0, contentWidth / 3, 1000, paint);
        canvas.drawLine(contentWidth / 3 * 2, 0, contentWidth / 3 * 2, 1000, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(contentWidth / 3 / 2, 0, contentWidth / 3 / 2, 1000, paint);
        canvas.drawLine(contentWidth / 2, 0, contentWidth / 2, 1000, paint);
        canvas.drawLine(contentWidth / 3 * 2 + contentWidth / 3 / 2, 0, contentWidth / 3 * 2 + contentWidth / 3 / 2, 1000, paint);
    }

    private void drawLeftText(Canvas canvas) {
        if (leftText != null && leftText.length() > 0) {
            textPaint.setTextSize(sideTextSize);
            textPaint.setColor(textColor);
            // setColor resets the paint's alpha from the color, so the fade alpha must be applied
            // after it.
            textPaint.setAlpha(alpha);
            Rect rect = new Rect();
            textPaint.getTextBounds(leftText, 0, leftText.length(), rect);
            float w = rect.width();
            float gap = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 9.0F);
            // Centers the glyph-bounds width inside the left third. The baseline sits 9dp below
            // the dot row plus its gap.
            float x = (contentWidth / 3 - w) / 2 + offsetX;
            float y = gap + offsetY + dotSize + verticalGap;
            canvas.drawText(leftText, x, y, textPaint);
        }
    }

    private void drawCenterText(Canvas canvas) {
        if (centerText != null && centerText.length() > 0) {
            textPaint.setTextSize(centerTextSize);
            // The center label uses the selected dot color so it matches the center dot.
            textPaint.setColor(selectedDotColor);
            textPaint.setAlpha(alpha);
            Rect rect = new Rect();
            textPaint.getTextBounds(centerText, 0, centerText.length(), rect);
            float w = rect.width();
            float gap = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 9.0F);
            // Same centering as the left label, shifted by one slot width.
            float x = contentWidth / 3 + (contentWidth / 3 - w) / 2 + offsetX;
            float y = gap + offsetY + dotSize + verticalGap;
            canvas.drawText(centerText, x, y, textPaint);
        }
    }

    private void drawRightText(Canvas canvas) {
        if (rightText != null && rightText.length() > 0) {
            textPaint.setTextSize(sideTextSize);
            textPaint.setColor(textColor);
            textPaint.setAlpha(alpha);
            Rect rect = new Rect();
            textPaint.getTextBounds(rightText, 0, rightText.length(), rect);
            float w = rect.width();
            float gap = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 9.0F);
            // Shifted by two slot widths into the right third.
            float x = contentWidth / 3 * 2 + (contentWidth / 3 - w) / 2 + offsetX;
            float y = gap + offsetY + dotSize + verticalGap;
            canvas.drawText(rightText, x, y, textPaint);
        }
    }

    private void drawCenterDot(Canvas canvas) {
        //draw center view;
        float cx = contentWidth / 2 + offsetX;
        // Dot centers sit 1dp below the top. The three dots fall at 1/6, 1/2 and 5/6 of
        // contentWidth.
        float cy = dotSize / 2 + dpToPx(1) + offsetY;
        paint.setColor(selectedDotColor);
        canvas.drawCircle(cx, cy, dotSize / 2, paint);
    }

    private void drawRightDot(Canvas canvas) {
        //draw right view;
        float cx = contentWidth - contentWidth / 3 / 2 + offsetX;
        float cy = dotSize / 2 + dpToPx(1) + offsetY;
        paint.setColor(normalDotColor);
        canvas.drawCircle(cx, cy, dotSize / 2, paint);
    }

    private void drawLeftDot(Canvas canvas) {
        //draw left view;
        float cx = contentWidth / 3 / 2 + offsetX;
        float cy = dotSize / 2 + dpToPx(1) + offsetY;
        paint.setColor(normalDotColor);
        canvas.drawCircle(cx, cy, dotSize / 2, paint);
    }


    /**
     * Touch handling stays inert until this is called.
     */
    public void setCalendarPanelScrollerView(CalendarPanelScrollerView scrollerView) {
        this.scrollerView = scrollerView;
    }

    public void setOnCalendarPageIndicatorListener(CalendarPageIndicatorListener listener) {
        this.listener = listener;
    }

    public interface CalendarPageIndicatorListener {
        /**
         * 上个页面被选中
         */
        void onPrevious(boolean isNotify);

        /**
         * 下一个页面被选中
         */
        void onNext(boolean isNotify);
    }

    /**
     * While null, tap and swipe callbacks are dropped after logging.
     */
    private CalendarPageIndicatorListener listener;
}
