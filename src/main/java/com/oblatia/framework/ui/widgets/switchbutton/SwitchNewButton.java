/*
 * A drawn on/off switch: a rounded track that is pink when on, grey when off and light grey when
 * disabled, with a white knob at the matching end. A click flips checked, keeps the old value in
 * previous and notifies both listeners. Every setter goes through setCheck, which also records
 * previous but notifies no one.
 */
package com.oblatia.framework.ui.widgets.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：用户点一下切换并回调监听；代码里设置状态（setCheck、turnOn、turnOff 等）不回调。
 * restoreCheck 撤回用户最近一次切换。
 */
public class SwitchNewButton extends View {
    private static final int COLOR_ON = 0xFFFF4D88;
    private static final int COLOR_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private boolean previous;
    private boolean animate = true;
    private OnCheckListener onCheckListener;
    private OnSwitchCheckListener onSwitchCheckListener;

    public SwitchNewButton(Context context) {
        this(context, null);
    }

    public SwitchNewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old value is saved before the flip so restoreCheck can go back to it.
                previous = checked;
                checked = !checked;
                invalidate();
                // OnCheckListener gets both of its callbacks with the same new value, in this
                // order, before the switch listener is told.
                if (onCheckListener != null) {
                    onCheckListener.onCheck(checked);
                    onCheckListener.onCheckChanged(checked);
                }
                if (onSwitchCheckListener != null) {
                    onSwitchCheckListener.onSwitchButtonCheck(SwitchNewButton.this, checked);
                }
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCheck(boolean check) {
        // Since previous is recorded here too, a later restoreCheck undoes this programmatic
        // change as well, not only the user's last click.
        previous = checked;
        checked = check;
        invalidate();
    }

    public void setCheckWithoutNotify(boolean check) {
        setCheck(check);
    }

    /** Sets the state; immediate asks for no animation, and the state here always switches at once. */
    public void setCheckState(boolean check, boolean immediate) {
        setCheck(check);
    }

    public void turnOn() {
        setCheck(true);
    }

    public void switchOn() {
        setCheck(true);
    }

    public void turnOff() {
        setCheck(false);
    }

    /** 撤回最近一次切换 */
    public void restoreCheck() {
        // setCheck records previous again, so a second call flips back: on with previous off gives
        // off, and the next call gives on.
        setCheck(previous);
    }

    /** 切换时是否带动画；这里状态立即切换 */
    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        this.onCheckListener = listener;
    }

    public void setOnSwitchCheckListener(OnSwitchCheckListener listener) {
        this.onSwitchCheckListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp; resolveSize keeps that under an AT_MOST limit when it fits, or
        // takes the EXACTLY size the parent gives.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        // Disabled wins over checked when the track colour is picked.
        paint.setColor(!isEnabled() ? Color.LTGRAY : checked ? COLOR_ON : COLOR_OFF);
        // A corner radius of half the height makes both ends of the track full semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob's radius is 2 dp less than half the height, leaving a 2 dp rim of track around
        // it, e.g. 60 px high at density 3.0 gives 30 - 6 = 24 px.
        float r = h / 2 - 2 * getResources().getDisplayMetrics().density;
        // The knob centre sits half a height in from the right end when on and from the left end
        // when off.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }

    public interface OnCheckListener {
        /**
         * Both methods have empty defaults, so a listener overrides only the one it needs.
         */
        default void onCheck(boolean isChecked) {
        }

        default void onCheckChanged(boolean isChecked) {
        }
    }

    public interface OnSwitchButtonCheckListener {
        void onSwitchButtonCheck(View view, boolean isChecked);
    }

    /**
     * Adds nothing to its parent; it is the type setOnSwitchCheckListener accepts.
     */
    public interface OnSwitchCheckListener extends OnSwitchButtonCheckListener {
    }
}
