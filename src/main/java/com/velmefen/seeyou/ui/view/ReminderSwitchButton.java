/*
 * Draws and drives an animated on/off switch: a rounded track, an optional inner pill and a round
 * knob, all placed from one progress value between 0 (off) and 1 (on). setProgress turns that
 * value into knob position, pill size and an interpolated track color, and draw only paints those
 * cached results. A Rebound spring moves progress toward 1 or 0 after a state change, and its
 * listener is registered only between attach and detach. Touch input either drags the knob
 * directly or flips the state on a tap, then hands the spring the current progress so the
 * animation starts where the finger left off.
 */
package com.velmefen.seeyou.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.oblatia.framework.common.AppPackageChecker;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.R;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

/**
 * 开关按钮 (onChecked() 废弃， 请使用OnSwitchButtonCheckListener）
 */
public class ReminderSwitchButton extends View {
    /**
     * Raw pixel distance, not density-scaled, that separates a tap from a drag when the finger
     * lifts.
     */
    private static final float TOUCH_SLOP = 10F;
    private Paint paint;
    private Spring spring;
    private SpringSystem springSystem;
    private OnCheckListener onCheckListener;// 开关监听器 (废弃)
    private OnSwitchButtonCheckListener switchCheckListener;

    private int onColor = Color.parseColor("#ffb14c");
    private int offBorderColor = Color.parseColor("#ff5073");

    private int offColor = Color.parseColor("#b0d25b");

    private int spotColor = Color.parseColor("#c3a582");
    /**
     * Current track color; setProgress recomputes it on each progress change and draw reads it.
     */
    private int trackColor = offBorderColor;

    private boolean checked = false;
    private int borderWidth = 2;// 边界宽度
    private float centerY;// 中心位置
    private float cornerRadius;// 拐角半径
    private RectF trackRect = new RectF();
    private boolean animate = true;// 启用动画
    private boolean springRunning = false;// 开关动画正在运行
    /**
     * Last value passed to setProgress; the touch-up branch reads it to decide the final state
     * after a drag.
     */
    private double progress = 0;// 进度
    private float knobMinX;// 开关最小X坐标
    private float knobMaxX;// 开关最大X坐标
    private float knobRadius;// 开关半径
    private float knobExpand;// 开关伸张
    private int knobSize;// 开关大小
    private float knobCenterX;// 开关中心X
    private RectF knobRect = new RectF();
    /**
     * Set on ACTION_DOWN and checked on ACTION_MOVE, so only drags that start on the knob move it.
     */
    private boolean pressOnKnob;// 点击按钮
    private float touchDownX;// 触摸点下x
    private float trackRight;// 追踪右

    /**
     * Both constructors run setup, so the spring and paint exist before onAttachedToWindow or draw
     * need them.
     */
    public ReminderSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(attrs);// 设置
    }

    /**
     * 设置进度
     *
     * @param newProgress
     */
    private void setProgress(double newProgress) {
        progress = newProgress;
        // Linear map of progress onto the knob's travel; with knobMinX 32 and knobMaxX 68,
        // progress 0.5 puts the knob center at 50.
        knobCenterX = (float) SpringUtil.mapValueFromRangeToRange(newProgress, 0, 1, knobMinX, knobMaxX);
        double offProgress = 1 - newProgress;
        // The inner pill is largest when off: offProgress 1 gives knobSize and offProgress 0 gives
        // KNOB_EXPAND.
        knobExpand = (float) SpringUtil.mapValueFromRangeToRange(offProgress, 0, 1, KNOB_EXPAND, knobSize);
        int onB = Color.blue(onColor);
        int onR = Color.red(onColor);
        int onG = Color.green(onColor);
        int offB = Color.blue(offBorderColor);
        int offR = Color.red(offBorderColor);
        int offG = Color.green(offBorderColor);
        // Each channel is interpolated separately from the on color (offProgress 0) to the off
        // border color (offProgress 1); a channel of 200 when on and 100 when off gives 150 at
        // progress 0.5.
        int b = (int) SpringUtil.mapValueFromRangeToRange(offProgress, 0, 1, onB, offB);
        int r = (int) SpringUtil.mapValueFromRangeToRange(offProgress, 0, 1, onR, offR);
        int g = (int) SpringUtil.mapValueFromRangeToRange(offProgress, 0, 1, onG, offG);
        // The mapping is linear and does not stop at the range ends, so progress outside 0..1, as
        // a spring overshoot can produce, could push a channel below 0 or above 255; the clamp
        // keeps Color.rgb in range.
        trackColor = Color.rgb(clamp(r, 0, 255), clamp(g, 0, 255), clamp(b, 0, 255));
        // postInvalidate rather than invalidate, so this may be called from the spring callback or
        // touch handling alike.
        postInvalidate();
    }

    /**
     * 将数值限制在区间内
     *
     * @param value
     * @param low
     * @param high
     * @return
     */
    private int clamp(int value, int low, int high) {
        return Math.min(Math.max(value, low), high);
    }

    /**
     * 应用皮肤
     */
    private void applySkin() {
        // Only when this package check passes do the skin manager's colors replace the defaults
        // and the XML attributes read just before in setup.
        if (AppPackageChecker.isJingqiApp()) {
            onColor = SkinManager2.getInstance().getColor(R.color.red_b);
            // trackColor is reset together with offBorderColor so the first frame shows the
            // skinned off color before any setProgress runs.
            offBorderColor = trackColor = SkinManager2.getInstance().getColor(R.color.black_e);
            spotColor = SkinManager2.getInstance().getColor(R.color.white_an);
            offColor = SkinManager2.getInstance().getColor(R.color.black_e);
        }
    }

    /**
     * 动画到检查
     *
     * @param animate
     */
    private void animateToChecked(boolean animate) {
        // Sets the spring target to 1 when checked and 0 otherwise; the attached springListener
        // then moves progress toward it frame by frame.
        spring.setEndValue(checked ? 1 : 0);
    }

    /**
     * Pixel size of the inner pill at progress 1.
     */
    private static final float KNOB_EXPAND = 10;

    @SuppressLint("MissingSuperCall")
    public void draw(Canvas canvas) {
        // The track fills the whole view with the interpolated color; trackRect is reused as
        // scratch for all three shapes.
        trackRect.set(0, 0, getWidth(), getHeight());
        paint.setColor(trackColor);
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, paint);// 画背景
        // knobExpand is 0 after onLayout, so the inner pill appears only once setProgress has run.
        if (knobExpand > 0) {
            float knobExpand2 = knobExpand * 0.5f;
            // The pill runs from the knob center to trackRight with height knobExpand; with radius
            // half that height, both ends are round.
            trackRect.set(knobCenterX - knobExpand2, centerY - knobExpand2, trackRight + knobExpand2, centerY
                    + knobExpand2);
            paint.setColor(offColor);
            canvas.drawRoundRect(trackRect, knobExpand2, knobExpand2, paint);// 画边框
        }

        float knobSize2 = knobSize * 0.5f;
        trackRect.set(knobCenterX - knobSize2, centerY - knobSize2, knobCenterX + knobSize2, centerY + knobSize2);
        // Kept so onTouchEvent can hit-test the knob where it was last drawn.
        knobRect.set(trackRect);// 记录旋钮区域
        paint.setColor(spotColor);
        canvas.drawRoundRect(trackRect, knobSize2, knobSize2, paint);// 画旋钮
    }

    /**
     * Gets animate.
     *
     * @return the animate
     */
    public boolean isAnimate() {
        return animate;
    }

    /**
     * Is checked boolean.
     *
     * @return the boolean
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Turn off.
     */
    public void turnOff() {
        setToggleOff(true);
    }

    /**
     * Turn on.
     */
    public void turnOn() {
        setChecked(true);
    }

    public void checkSilently() {
        setCheckWithoutNotify(true);
    }

    public void toggle() {
        // Sets the switch off via turnOff, then reports the resulting state to both listeners.
        turnOff();

        if (onCheckListener != null) {
            onCheckListener.onChecked(checked);
        }
        if (switchCheckListener != null) {
            switchCheckListener.onSwitchButtonCheck(this, checked);
        }
    }


    public void turnOnAndNotify() {
        turnOn();

        if (onCheckListener != null) {
            onCheckListener.onChecked(checked);
        }
        if (switchCheckListener != null) {
            switchCheckListener.onSwitchButtonCheck(this, checked);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The spring is created once in setup; adding the listener here and removing it on detach
        // means spring updates reach setProgress only while the view is attached.
        spring.addListener(springListener);// 绑定监听器
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        spring.removeListener(springListener);// 移除监听器
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // Using the smaller side keeps the track ends and the knob round even when the view is
        // taller than wide.
        float halfHeight = Math.min(w, h) * 0.5f;
        cornerRadius = halfHeight;
        centerY = halfHeight;
        knobRadius = halfHeight;
        trackRight = w - halfHeight;
        // For a 100x60 view with borderWidth 2: halfHeight 30, trackRight 70, knobMinX 32,
        // knobMaxX 68.
        knobMinX = halfHeight + borderWidth;
        knobMaxX = trackRight - borderWidth;
        // Knob diameter comes from the height alone; a 60 px height with borderWidth 2 gives 52.
        knobSize = h - 4 * borderWidth;
        // Places the knob at its resting end for the current state, since no spring update may
        // have run yet.
        knobCenterX = checked ? knobMaxX : knobMinX;
        knobExpand = 0f;
    }

    @Override
    /**
     * 测量
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These hold the measure modes, not sizes.
        int measureWidth = MeasureSpec.getMode(widthMeasureSpec);
        int measureHeight = MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth = widthMeasureSpec;
        // With no exact width from the parent, the view forces 50dp; an EXACTLY spec passes
        // through unchanged.
        if ((measureWidth == MeasureSpec.UNSPECIFIED) || (measureWidth == MeasureSpec.AT_MOST)) {
            // Default width
            measuredWidth = MeasureSpec.makeMeasureSpec(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, Resources.getSystem()
                            .getDisplayMetrics()), MeasureSpec.EXACTLY);
        }

        int measuredHeight = heightMeasureSpec;
        // Same rule for height, defaulting to 30dp.
        if ((measureHeight == MeasureSpec.UNSPECIFIED) || (measureHeight == MeasureSpec.AT_MOST)) {
            // Default height
            measuredHeight = MeasureSpec.makeMeasureSpec(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, Resources.getSystem()
                            .getDisplayMetrics()), MeasureSpec.EXACTLY);
        }

        super.onMeasure(measuredWidth, measuredHeight);
    }

    /**
     * 触摸事件
     *
     * @param event MotionEvent
     * @return the boolean
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled switches fall back to View's handling and neither move nor change state.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                float y = event.getY();
                // Uses the knob rectangle recorded by the last draw.
                pressOnKnob = knobRect.contains(touchDownX, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pressOnKnob) {
                    break;
                }
                // Stops a scrolling parent from taking over the gesture once the knob is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                float diffX = event.getX() - touchDownX;
                // The drag is measured from the knob's resting end for the current state, so
                // dragging left from an on switch moves it from knobMaxX.
                float knobX = (checked ? knobMaxX : knobMinX) + diffX;
                if (knobX > knobMaxX) {
                    knobX = knobMaxX;
                } else if (knobX < knobMinX) {
                    knobX = knobMinX;
                }

                knobCenterX = knobX;
                // cornerRadius plus borderWidth equals knobMinX, so this is the knob's fraction of
                // its travel; with 32..68, a knob at 50 gives 0.5.
                double curProgress = (knobCenterX - cornerRadius - borderWidth) / (knobMaxX - knobMinX);
                setProgress(curProgress);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                animate = true;
                // A tap anywhere in the view flips the state, since this branch does not read
                // pressOnKnob; a longer drag keeps whichever side holds more than half the travel.
                if (Math.abs(event.getX() - touchDownX) <= TOUCH_SLOP) {
                    checked = !checked;
                } else {
                    checked = progress > 0.5 ? true : false;
                }
                // Starting the spring from the dragged progress makes the animation continue from
                // the finger's position instead of jumping to the old end.
                spring.setCurrentValue(progress);
                double end = checked ? 1d : 0d;
                spring.setEndValue(end);
                if (onCheckListener != null) {
                    onCheckListener.onChecked(checked);
                }
                if (switchCheckListener != null) {
                    switchCheckListener.onSwitchButtonCheck(ReminderSwitchButton.this, checked);
                }
                break;
        }
        // Always consumes the event while enabled, so this view keeps receiving MOVE and UP after
        // DOWN.
        return true;
    }

    /**
     * sets animate
     *
     * @param animate the animate
     */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Sets check.
     *
     * @param check the check
     */
    public void setCheck(boolean check) {
        // Turns animation back on, undoing an earlier setCheckWithoutNotify, and then notifies
        // both listeners.
        animate = true;
        if (check) {
            checked = true;
        } else {
            checked = false;
        }

        animateToChecked(true);

        if (onCheckListener != null) {
            onCheckListener.onChecked(checked);
        }
        if (switchCheckListener != null) {
            switchCheckListener.onSwitchButtonCheck(ReminderSwitchButton.this, checked);
        }
    }

    /**
     * 设置复选不通知(用于无侦听情况)
     *
     * @param check
     */
    public void setCheckWithoutNotify(boolean check) {
        // With animate false, each spring update snaps progress straight to 0 or 1, and no
        // listener is called.
        animate = false;
        checked = check;
        animateToChecked(true);
    }

    /**
     * Sets checked.
     *
     * @param check the check
     */
    public void setChecked(boolean check) {
        checked = true;
        animateToChecked(check);
    }

    /**
     * Sets off border color.
     *
     * @param offBorderColor the off border color
     */
    public void setOffBorderColor(int offBorderColor) {
        // Not applied to trackColor until the next setProgress.
        this.offBorderColor = offBorderColor;
    }

    /**
     * Sets off color.
     *
     * @param offColor the off color
     */
    public void setOffColor(int offColor) {
        this.offColor = offColor;
    }

    /**
     * Sets on check listener.
     *
     * @param onCheckListener the on check listener
     */
    @Deprecated
    public void setOnCheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;

        // Registering the deprecated listener also replaces any switch listener with one that does
        // nothing.
        this.setOnSwitchCheckListener(new OnSwitchButtonCheckListener() {
            @Override
            public void onSwitchButtonCheck(View sbv, boolean checked) {
            }
        });
    }

    /**
     * Sets on color.
     *
     * @param onColor the on color
     */
    public void setOnColor(int onColor) {
        // Used from the next setProgress on; trackColor is not recomputed here.
        this.onColor = onColor;
    }

    /**
     * Sets on check listener.
     *
     * @param listener the listener
     */
    public void setOnSwitchCheckListener(OnSwitchButtonCheckListener listener) {
        switchCheckListener = listener;
    }

    /**
     * Sets toggle.
     *
     * @param isClick the is click
     */
    public void setToggleOff(boolean isClick) {
        checked = false;
        animateToChecked(isClick);
    }


    /**
     * 开关检查侦听器接口(开关开启，关闭后被回调用)
     */
    public interface OnSwitchButtonCheckListener {

        /**
         * On switch button check.
         *
         * @param sbv     the sbv
         * @param checked the checked
         */
        void onSwitchButtonCheck(View sbv, boolean checked);
    }

    /**
     * The interface On check listener.
     */
    @Deprecated
    public interface OnCheckListener {

        /**
         * On checked.
         *
         * @param checked the checked
         */
        @Deprecated
        void onChecked(boolean checked);
    }

    /**
     * 监听器，监听开关动画
     */
    SimpleSpringListener springListener = new SimpleSpringListener() {
        @Override
        public void onSpringAtRest(Spring arg0) {
            super.onSpringAtRest(arg0);
            // Only springRunning is updated when the spring settles.
            springRunning = false;
        }

        @Override
        public void onSpringUpdate(Spring s) {
            springRunning = true;
            double value = s.getCurrentValue();
            // With animation off, the spring's position is ignored and the knob jumps to the end
            // that matches checked.
            if (!animate) {
                value = checked ? 1 : 0;
                setProgress(value);
            } else {
                setProgress(value);
            }
        }
    };

    /**
     * 设置动画(安装)
     *
     * @param attrs
     */
    public void setup(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
        // Spring tension 50 and friction 7 in the Origami scale set how fast and how bouncy the
        // knob settles.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));

        // The field values serve as defaults for any attribute missing from XML.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchNewButton);
        offBorderColor = a.getColor(R.styleable.SwitchNewButton_offBorderColor, offBorderColor);
        onColor = a.getColor(R.styleable.SwitchNewButton_onColor, onColor);
        spotColor = a.getColor(R.styleable.SwitchNewButton_spotColor, spotColor);
        offColor = a.getColor(R.styleable.SwitchNewButton_offColor, offColor);
        borderWidth = a.getDimensionPixelSize(R.styleable.SwitchNewButton_borderWidth_sb, borderWidth);
        animate = a.getBoolean(R.styleable.SwitchNewButton_animate, animate);
        a.recycle();
        // Resets the track to the off color that may have just come from XML, matching the initial
        // unchecked state.
        trackColor = offBorderColor;

        // Called last so the skin colors win over XML attributes.
        applySkin();
    }

    /**
     * Instantiates a new Reminder switch button.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ReminderSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

}
