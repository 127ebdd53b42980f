/*
 * Offsets indicator items so the first and last can scroll to the middle of the RecyclerView. Each
 * call measures the item's content and derives centerOffset as half the parent width minus half
 * the item width. It then writes the result as a start or end margin on the item's layout params,
 * leaving outRect to the superclass.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.adpater;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.R;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.Logger2;

public class IdentifyIndicatorDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private int centerOffset;
    private int edgeMargin;
    private int parentWidth;

    public IdentifyIndicatorDecoration(Context context) {
        this.context = context;
        edgeMargin = DisplayUtils.dpToPx(context, 0.0F);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        parentWidth = parent.getMeasuredWidth();
        LinearLayout mainContent = view.findViewById(R.id.ll_indicator_item);
        // Passing 0 for both specs measures unconstrained, giving the content's natural width
        // regardless of parent size.
        mainContent.measure(0, 0);
        int childWidth = mainContent.getMeasuredWidth();
        // Example: parent 1080 px, item 200 px gives 540 - 100 = 440 px, which puts the first
        // item's centre at the parent's centre.
        centerOffset = parentWidth / 2 - childWidth / 2;
        int itemPosition = parent.getChildAdapterPosition(view);
        int totalCount = parent.getAdapter().getItemCount();
        Logger2.debug("zzzz", "screenWidth: " + parentWidth + "   item width: " + childWidth+ "   swidth:  "+centerOffset  + "  position: " + itemPosition);
        int leftMargin, rightMargin;
        // With a single item only this branch runs, so its end margin is the smaller of
        // centerOffset and edgeMargin.
        if (itemPosition == 0) {
            leftMargin = centerOffset;
            rightMargin = centerOffset < edgeMargin ? centerOffset : edgeMargin;
        } else if (itemPosition == totalCount - 1) {
            leftMargin = centerOffset < edgeMargin ? centerOffset : edgeMargin;
            rightMargin = centerOffset;
        } else {
            leftMargin = rightMargin = edgeMargin;
        }
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.setMarginStart(leftMargin);
        layoutParams.setMarginEnd(rightMargin);
        view.setLayoutParams(layoutParams);
        super.getItemOffsets(outRect, view, parent, state);
    }

}
