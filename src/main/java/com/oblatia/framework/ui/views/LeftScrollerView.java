/*
 * Slides a two-pane row by scrolling it: a scrollX of getLeftWidth hides the left pane and 0 shows
 * it, either at once or animated. The constructor calls the abstract getters before any subclass
 * field is initialised, so they must not rely on such fields.
 */
package com.oblatia.framework.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 一行两栏：左栏（如选择框）平时藏在左边，openLeft 把整行右移露出它，closeLeft 收回。
 * 子类给出两栏的视图与宽度；两栏在构造时建好。
 */
public abstract class LeftScrollerView extends LinearLayout {

    private ValueAnimator animator;

    public LeftScrollerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        addView(getLeftView(), new LayoutParams(getLeftWidth(), LayoutParams.MATCH_PARENT));
        addView(getRightView(), new LayoutParams(getRightWidth(), LayoutParams.MATCH_PARENT));
        // E.g. with a left width of 80 px, x 80 puts the right pane's start at the row's left
        // edge.
        scrollTo(getLeftWidth(), 0);
    }

    public abstract View getLeftView();

    public abstract View getRightView();

    public abstract int getLeftWidth();

    public abstract int getRightWidth();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 两栏总宽可超出父视图，按内容量宽度
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        // Children are measured without a width limit so both panes keep their full widths; the
        // row's own width is then clipped to what the parent allows.
        setMeasuredDimension(resolveSize(getMeasuredWidth(), widthMeasureSpec), getMeasuredHeight());
    }

    /** 露出左栏，duration 为 0 时立即到位。 */
    public void openLeft(int duration) {
        scrollToX(0, duration);
    }

    /** 藏起左栏，duration 为 0 时立即到位。 */
    public void closeLeft(int duration) {
        scrollToX(getLeftWidth(), duration);
    }

    private void scrollToX(int x, int duration) {
        // Stops a slide still going so two animators don't pull scrollX both ways.
        if (animator != null) {
            animator.cancel();
        }
        if (duration <= 0) {
            scrollTo(x, 0);
            return;
        }
        // Starts from the current scroll, so reversing midway goes on from where the row is.
        animator = ValueAnimator.ofInt(getScrollX(), x);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.start();
    }
}
