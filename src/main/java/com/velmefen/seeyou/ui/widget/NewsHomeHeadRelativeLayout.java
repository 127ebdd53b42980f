/*
 * RelativeLayout that does not cap its height to the height it is offered.
 */
package com.velmefen.seeyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class NewsHomeHeadRelativeLayout extends RelativeLayout {
    public NewsHomeHeadRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The offered height size is kept but the mode becomes UNSPECIFIED, so RelativeLayout
        // measures its children and itself without limiting them to that height, and the result
        // can exceed it.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
    }

    public NewsHomeHeadRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsHomeHeadRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewsHomeHeadRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
