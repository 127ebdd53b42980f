/*
 * A HorizontalScrollView that remembers the latest horizontal scroll offset and forwards each
 * scroll change to at most one optional listener.
 */
package com.oblatia.yunyu.home.fw.tab.mbs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.OnScrollChangedListener;

public class YunyuObservableHorizontalScrollView extends HorizontalScrollView {
    private OnScrollChangedListener scrollListener = null;
    int scrollX = 0;

    public YunyuObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public YunyuObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YunyuObservableHorizontalScrollView(Context context, AttributeSet attrs,
                                               int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getCurrentX() {
        return scrollX;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The offset is stored before calling super and the listener, so getCurrentX already
        // returns the new value during those callbacks.
        scrollX = x;
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setScrollViewListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
