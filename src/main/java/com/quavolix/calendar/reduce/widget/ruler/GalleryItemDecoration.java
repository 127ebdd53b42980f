/*
 * Spaces the items of a horizontal unit list so the first and last items can sit in the screen
 * center. Items in between get 11 dp gaps on both sides.
 */
package com.quavolix.calendar.reduce.widget.ruler;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.oblatia.sdk.core.DisplayUtils;

import instrumentation.MethodHook;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private int screenWidth;
    private int centerOffset;
    private int edgeSpacing;

    public GalleryItemDecoration(Context context) {
        this.screenWidth = DisplayUtils.getDisplayWidth(context);
        edgeSpacing = DisplayUtils.dpToPx(context, 11.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        MethodHook.onMethodEnter();
        // measure(0, 0) passes unspecified specs, so the measured width is the item's natural
        // width rather than one bounded by the list.
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_unit_item);
        relativeLayout.measure(0, 0);
        int width = relativeLayout.getMeasuredWidth();
        // Example: a 1080 px screen and a 200 px item give 440, the margin that puts that item's
        // center on the screen center.
        centerOffset = screenWidth / 2 - width / 2;
        int pos = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        int leftSpace = edgeSpacing;
        int rightSpace = edgeSpacing;
        // 首尾两项在外侧留出居中所需的边距
        if (pos == 0) {
            leftSpace = centerOffset;
            rightSpace = Math.min(centerOffset, edgeSpacing);
        } else if (pos == itemCount - 1) {
            leftSpace = Math.min(centerOffset, edgeSpacing);
            rightSpace = centerOffset;
        }

        // Spacing is applied through layout margins, while outRect is left to the superclass.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.setMargins(leftSpace, 0, rightSpace, 0);
        view.setLayoutParams(params);

        super.getItemOffsets(outRect, view, parent, state);
    }
}
