/*
 * Pads an indicator list so its first and last items can sit in the centre of the RecyclerView. It
 * does this by changing each item's start and end layout margins rather than the outRect offsets.
 * The item width comes from measuring the view's ll_indicator_item child, and half of it is
 * subtracted from half the parent width. Inner items get edgeOffset on both sides.
 */
package com.quavolix.calendar.activity.calendar.adpater;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.oblatia.sdk.core.DeviceUtils2;

public class CalendarIndicatorDecoration extends RecyclerView.ItemDecoration {
    //第一个item的偏移量
    private int firstItemOffset;
    //父视图的宽
    private int parentWidth;
    //边界偏移量
    private int edgeOffset;
    private Context context;

    public CalendarIndicatorDecoration(Context context) {
        this.context = context;
        edgeOffset = DeviceUtils2.dpToPx(context, 0.0F);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parentWidth = parent.getMeasuredWidth();
        LinearLayout linearLayout = view.findViewById(R.id.ll_indicator_item);
        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the child reports the width
        // it wants, not a width bounded by the parent.
        linearLayout.measure(0, 0);
        int width = linearLayout.getMeasuredWidth();

        // With a 1080 px parent and a 200 px item, the offset is 540 - 100 = 440. A 440 px start
        // margin on the first item puts its centre at the parent's centre.
        firstItemOffset = parentWidth / 2 - width / 2;

        int itemPosition = parent.getChildAdapterPosition(view);
        int lastPosition = parent.getAdapter().getItemCount() - 1;

        int left;
        int right;
        // When the list has a single item, it is both first and last; this branch runs first, so
        // that item gets the large offset only on its start side.
        if (itemPosition == 0) {
            left = firstItemOffset;
            // The inner side takes the smaller of firstItemOffset and edgeOffset.
            right = firstItemOffset >= edgeOffset ? edgeOffset : firstItemOffset;
        } else if (itemPosition == lastPosition) {
            right = firstItemOffset;
            left = firstItemOffset >= edgeOffset ? edgeOffset : firstItemOffset;
        } else {
            right = edgeOffset;
            left = edgeOffset;
        }


        // This cast assumes the item view is laid out by a RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        layoutParams.setMarginStart(left);
        layoutParams.setMarginEnd(right);
        view.setLayoutParams(layoutParams);

        // The default implementation zeroes outRect, so the spacing comes only from the margins
        // set above.
        super.getItemOffsets(outRect, view, parent, state);
    }

}
