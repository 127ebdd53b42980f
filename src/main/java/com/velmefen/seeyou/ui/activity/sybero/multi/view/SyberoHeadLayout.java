/*
 * A RelativeLayout that takes its width from the parent but measures its height with an
 * UNSPECIFIED spec, so it grows as tall as its children need. The size 0 in that spec sets no
 * limit under UNSPECIFIED.
 */
package com.velmefen.seeyou.ui.activity.sybero.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class SyberoHeadLayout extends RelativeLayout {
    public SyberoHeadLayout(Context context) {
        super(context);
    }

    public SyberoHeadLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SyberoHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 垂直方向不受父布局约束
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
