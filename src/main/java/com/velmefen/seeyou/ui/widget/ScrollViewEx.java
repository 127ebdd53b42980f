/*
 * ScrollView that forwards each change of scroll position to a single listener; setListener
 * replaces that listener, and null stops the callbacks.
 */
package com.velmefen.seeyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView
{
    private ScrollListener listener = null;

    public ScrollViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy)
    {
        // The superclass runs first, then the listener receives the new and old offsets.
        super.onScrollChanged(x, y, oldx, oldy);

        if(listener != null)
        {
            listener.onScrolled(this, x, y, oldx, oldy);
        }
    }

    public void setListener(ScrollListener listener)
    {
        this.listener = listener;
    }

    public static interface ScrollListener
    {
        public void onScrolled(ScrollViewEx osv, int x, int y, int oldx, int oldy);
    }
}
