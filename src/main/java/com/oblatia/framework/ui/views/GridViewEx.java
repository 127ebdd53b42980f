package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可判断是否处于测量阶段、并按全部内容高度测量的GridView
 */
public class GridViewEx extends GridView {

    /**
     * Tracks whether measuring is currently in progress
     */
    private boolean measuring;

    /**
     * Constructor used for programmatic creation.
     *
     * @param context The context for this view
     */
    public GridViewEx(Context context) {
        super(context);
    }

    /**
     * Constructor used when inflating from XML.
     *
     * @param context The context for this view
     * @param attrs AttributeSet from XML layout
     */
    public GridViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checks if this GridView is currently being measured.
     *
     * @return true if the view is currently in the measuring phase
     */
    public boolean isMeasuring() {
        return this.measuring;
    }

    /**
     * Overridden layout method called by Android.
     * Tracks the layout phase status.
     *
     * @param changed Whether the size of this view has changed
     * @param left Left position, relative to parent
     * @param top Top position, relative to parent
     * @param right Right position, relative to parent
     * @param bottom Bottom position, relative to parent
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Layout ends the measuring phase, so isMeasuring() is true only between onMeasure and the
        // next onLayout.
        this.measuring = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Overridden measure method called by Android.
     * Tracks the measure phase status and lets the height grow to fit all items.
     * 
     * Behavior: <br>
     * Given a GridViewEx is being measured <br>
     * When onMeasure is called <br>
     * Then measuring flag should be set to true <br>
     * * And measuring flag should be reset when layout begins
     *
     * @param widthMeasureSpec Width MeasureSpec information
     * @param heightMeasureSpec Height MeasureSpec information
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge height lets GridView size itself to all rows instead of scrolling.
        // Integer.MAX_VALUE >> 2 is 536870911, which fits the MeasureSpec size bits; the top two
        // bits hold the mode.
        this.measuring = true;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST));
    }
}
