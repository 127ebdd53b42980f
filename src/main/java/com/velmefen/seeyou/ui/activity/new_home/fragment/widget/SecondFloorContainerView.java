/*
 * Relative layout that, after normal layout, moves its first child above its own top edge. The
 * child then spans from minus its measured height down to the second child's top, so it starts out
 * of view above the second child. It expects at least two children.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SecondFloorContainerView extends RelativeLayout {


    public SecondFloorContainerView(Context context) {
        this(context, null);
    }

    public SecondFloorContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View topView = getChildAt(0);
        View bottomView = getChildAt(1);
        topView.layout(topView.getLeft(),-topView.getMeasuredHeight(),topView.getRight(),bottomView.getTop());
    }
}
