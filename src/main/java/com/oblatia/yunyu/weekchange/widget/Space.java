/*
 * Placeholder view that takes layout space but draws nothing. Measuring picks each dimension from
 * the view's suggested minimum and the parent's spec. Construction turns a visible instance
 * invisible, so it keeps its space without drawing.
 */
package com.oblatia.yunyu.weekchange.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * {@code Space} 是一个只用于在布局中占位的 View，不绘制任何内容.
 */
public class Space extends View {
    /**
     * 通过父布局和参数来确定Space的尺寸.
     *
     * @param defaultSize 默认尺寸
     * @param measureSpec 测量时传入的值
     * @return 确定的尺寸
     */
    private static int chooseSize(int defaultSize, int measureSpec) {
        // Only a mode outside the three cases below would keep this starting value.
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = defaultSize;
                break;
            // With a minimum of 10, an AT_MOST 50 spec gives 10, while AT_MOST 4 gives 4.
            case MeasureSpec.AT_MOST:
                result = Math.min(defaultSize, specSize);
                break;
            // The parent's size wins outright: with a minimum of 10, EXACTLY 50 gives 50.
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    /**
     * 创建时若为可见状态则改为 INVISIBLE
     */
    public Space(Context context, AttributeSet attrs, int defStyleAttr,
                 int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        // Only VISIBLE is replaced; a GONE set from XML stays GONE and then takes no space.
        if (getVisibility() == VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    public Space(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Space(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Space(Context context) {
        this(context, null);
    }

    /**
     * 不需要作任何的绘制工作
     *
     * @see android.view.View#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas canvas) {
    }

    /**
     * 根据建议的最小尺寸和测量规格计算尺寸.
     *
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both axes use the same rule; with no minimum size or background set, an AT_MOST spec
        // yields 0.
        setMeasuredDimension(
                chooseSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                chooseSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

}
