/*
 * CheckBox that plays a pop animation when its checked state changes. setChecked applies the new
 * state at once and, depending on animType, scales the view down to 0.8, up to 1.1 and back to
 * 1.0. In ANIM_ON_CLICK mode only changes made while performClick runs are animated, tracked by
 * the clickInProgress flag around the superclass call. ANIM_ALWAYS animates every real change.
 * animType comes from the animtype XML attribute and stays 0 when the view is built without
 * attributes.
 */
package com.quavolix.calendar.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.oblatia.period.base.R;

@SuppressLint("AppCompatCustomView")
public class PopAnimCheckBox extends CheckBox {
    private int animType;
    private boolean animating;               // 当前是否在动画中
    private boolean animEnabled = true;
    /**
     * True only while performClick runs, so setChecked can tell a user toggle from a change made
     * in code.
     */
    boolean clickInProgress = false;      // 标记 performClick() 是否在执行中

    public static final int ANIM_ON_CLICK = 0;
    public static final int ANIM_ALWAYS = 1;

    // ---------------- 构造函数 ----------------
    public PopAnimCheckBox(Context context) {
        super(context);
    }

    public PopAnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads animtype, defaulting to 0, which is ANIM_ON_CLICK.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PopAnimCheckBox, 0, 0);
        animType = a.getInt(R.styleable.PopAnimCheckBox_animtype, 0); // 0:点击时动画,1:一直有动画
        a.recycle();
    }

    public PopAnimCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PopAnimCheckBox, 0, 0);
        animType = a.getInt(R.styleable.PopAnimCheckBox_animtype, 0);
        a.recycle();
    }

    // ---------------- 动画 ----------------
    private void animateCheck(final boolean checked, final View view) {
        // 先把状态设置进去
        setCheckedDirect(checked);

        // The state is applied before any animation, so isChecked and listeners see the new value
        // at once. The steps chain through end listeners: 80 ms down to 0.8, 150 ms up to 1.1,
        // then 120 ms back to 1.0.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.8f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.8f)).setDuration(80);

        scaleDown.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) { animating = true; }
            @Override public void onAnimationEnd(Animator animation) {
                ObjectAnimator scaleUp = ObjectAnimator.ofPropertyValuesHolder(view,
                        PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.1f),
                        PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.1f)).setDuration(150);
                scaleUp.addListener(new Animator.AnimatorListener() {
                    @Override public void onAnimationStart(Animator animation) {}
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // animating clears when the overshoot step ends, before the final settle
                        // back to 1.0, which has no listener.
                        animating = false;
                        ObjectAnimator.ofPropertyValuesHolder(view,
                                PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1.0f),
                                PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1.0f)).setDuration(120).start();
                    }
                    @Override public void onAnimationCancel(Animator animation) {
                        animating = false;
                    }
                    @Override public void onAnimationRepeat(Animator animation) {
                        animating = false;
                    }
                });
                scaleUp.start();
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
        });

        scaleDown.start();
    }

    @Override
    public boolean performClick() {
        clickInProgress = true;
        // The superclass toggles through setChecked, so the override below runs while the flag is
        // true.
        boolean rst = super.performClick();
        clickInProgress = false;
        return rst;
    }

    // ---------------- 核心逻辑 ----------------
    private void setCheckedDirect(boolean checked) {
        // Goes straight to the superclass to skip the animation logic in the override below.
        super.setChecked(checked);
    }


    @Override
    public void setChecked(boolean checked) {
        // Compared before any change, so setting the current state again never animates.
        boolean isChange = checked != isChecked(); // 状态是否发生变化

        switch (animType) {
            case ANIM_ON_CLICK:
                if (isChange && clickInProgress) {  // 只有点击导致的变化才播放动画
                    animateCheck(checked, this);
                } else {
                    setCheckedDirect(checked);
                }
                break;
            case ANIM_ALWAYS:
                if (isChange) {
                    animateCheck(checked, this);
                } else {
                    setCheckedDirect(checked);         // 状态没变，不播放动画
                }
                break;

        }
    }
}
