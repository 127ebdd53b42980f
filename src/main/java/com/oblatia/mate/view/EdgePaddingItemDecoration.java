/*
 * Adds horizontal spacing only outside the first and last items, leaving the gaps between items
 * untouched.
 */
package com.oblatia.mate.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.framework.ui.utils.DensityUtilsKt;

public class EdgePaddingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public EdgePaddingItemDecoration(Context context, int value) {
        // Converted from dp to pixels once, at construction.
        spacing = DensityUtilsKt.dp2px(value);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // With 3 items, position 0 gets a left offset, position 2 a right one and position 1 none.
        // A single item gets both.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;

        // 应用于第一个Item
        if (position == 0) {
            outRect.left = spacing;
        }

        // 应用于最后一个Item
        if (position == itemCount - 1) {
            outRect.right = spacing;
        }
    }
}
