/*
 * A ScrollView that, after the platform has applied each scroll change, passes the new and old
 * horizontal and vertical offsets on to one optional listener; with no listener set, it scrolls
 * like a plain ScrollView.
 */
package com.oblatia.yunyu.tools.fetal_movement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TaiDongScrollView extends ScrollView {

    private OnScrollChangeListener scrollChangeListener = null;


    public TaiDongScrollView(Context context) {
        super(context);
    }

    public TaiDongScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaiDongScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TaiDongScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the listener sees a view whose scroll position is already
        // updated.
        super.onScrollChanged(l, t, oldl, oldt);
        if(null != scrollChangeListener){
            scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public void setOnTaiDongScrollChangeListener(OnScrollChangeListener listener){
        this.scrollChangeListener = listener;
    }
}
