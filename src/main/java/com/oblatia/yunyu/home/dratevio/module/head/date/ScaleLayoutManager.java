/*
 * Horizontal LinearLayoutManager that rescales every child after each horizontal scroll, by the
 * distance of its centre from the parent centre. A centred child stays at 1.0, and children at or
 * beyond 85% of the half width shrink to 0.85, with a linear change in between.
 */
package com.oblatia.yunyu.home.dratevio.module.head.date;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.Logger2;

/**
 * 横向平行区域，缩放
 */
public class ScaleLayoutManager extends LinearLayoutManager {
    private static final String TAG = "ScaleLayoutManager";

    private final float scaleDelta = 0.15F;
    private final float falloffRatio = 0.85F;

    public ScaleLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    private void logChildScale(View view, float scale) {
        TextView tv = view.findViewById(R.id.textview);
        if (tv != null) {
            Logger2.debug(TAG, "tv=" + tv.getText().toString() + ",childViewScale=" + scale);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == RecyclerView.HORIZONTAL) {
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

            float parentCenterX = getWidth() / 2f;
            // Example: width 1080 gives a centre of 540 and a maxGap of 459. A child centred at
            // 770 has a gap of 230, a ratio of about 0.5 and a scale of about 0.925.
            float maxGap = parentCenterX * falloffRatio;
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                float childCenterX = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f;
                float gap = Math.abs(parentCenterX - childCenterX);
                float firstImplicationValue = 0;
                float ratio = (Math.min(maxGap, gap) - firstImplicationValue) / (maxGap - firstImplicationValue);

                // y = -factor * x + 1
                float childViewScale = (falloffRatio - 1F) * ratio + 1F;
                child.setScaleX(childViewScale);
                child.setScaleY(childViewScale);
                logChildScale(child, childViewScale);
            }
            return scrolled;
        }
        // In vertical orientation no horizontal scroll is performed here and 0 is returned.
        return 0;
    }
}
