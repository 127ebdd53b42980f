/*
 * Passes each scroll change of this ScrollView, after the default handling, to one optional
 * listener together with the view itself, so a single listener can serve several scroll views.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把滚动位置报给 OnScrollChangedListener 的 ScrollView。
 */
public class ObservableScrollView extends ScrollView {

    private OnScrollChangedListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
