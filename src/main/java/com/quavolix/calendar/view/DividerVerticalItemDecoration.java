/*
 * Reserves one pixel under each item except the last in getItemOffsets and paints that pixel in
 * onDraw. Both use isLast, so the gaps and the lines agree. The colour and margin resources are
 * kept as ids and resolved against the list's context on each draw. Each line spans the list's
 * width minus its padding and both margins.
 */
package com.quavolix.calendar.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a one-pixel line of the given colour under every item of a vertical list but the last,
 * inset from the left and right by the given dimensions.
 */
public class DividerVerticalItemDecoration extends RecyclerView.ItemDecoration {
    private final int colorRes;
    private final int leftMarginRes;
    private final int rightMarginRes;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dividerHeight = 1;

    public DividerVerticalItemDecoration(@ColorRes int colorRes, @DimenRes int leftMarginRes, @DimenRes int rightMarginRes) {
        this.colorRes = colorRes;
        this.leftMarginRes = leftMarginRes;
        this.rightMarginRes = rightMarginRes;
    }

    private boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // A view with no adapter position (-1) counts as last, so it gets neither a gap nor a
        // line. With 5 items only position 4 is last, and with an empty adapter every view is.
        return position < 0 || position >= count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isLast(view, parent)) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The colour is looked up again on every draw from the RecyclerView's own context.
        paint.setColor(ContextCompat.getColor(parent.getContext(), colorRes));
        int left = parent.getPaddingLeft() + parent.getResources().getDimensionPixelSize(leftMarginRes);
        int right = parent.getWidth() - parent.getPaddingRight() - parent.getResources().getDimensionPixelSize(rightMarginRes);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // The line fills the one-pixel gap reserved by getItemOffsets, directly below the
            // child's bottom edge.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
