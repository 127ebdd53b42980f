package com.oblatia.period.base.widget.inputbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The comment input bar at the bottom of a topic page, handed to the small-topic protocol that
 * wires comments and sharing to it.
 */
public class CommonInputBar extends LinearLayout {

    public CommonInputBar(Context context) {
        super(context);
    }

    public CommonInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonInputBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
