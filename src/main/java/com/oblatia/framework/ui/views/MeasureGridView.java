package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 不滚动的 GridView：高度撑到放下全部项，用在可滚动的父布局里。
 */
public class MeasureGridView extends GridView {
    private boolean mTouchable = true;

    public MeasureGridView(Context context) {
        super(context);
    }

    public MeasureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * true: the grid takes touches itself (item clicks); false: they pass on to the row holding
     * it, so a tap on the pictures counts as a tap on the row.
     */
    public void setTouch(boolean touchable) {
        mTouchable = touchable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mTouchable && super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
