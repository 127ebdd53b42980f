package com.quavolix.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal list that brings the chosen item to its centre. A BaseCentreRecyclerViewAdapter set
 * on it is told of the list, so the adapter can centre its selection.
 */
public class CentreRecyclerView extends RecyclerView {

    public CentreRecyclerView(Context context) {
        super(context);
    }

    public CentreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CentreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseCentreRecyclerViewAdapter) {
            ((BaseCentreRecyclerViewAdapter) adapter).attachRecyclerView(this);
        }
    }

    /**
     * Scrolls so that the item at position (or the given view, when there is one) sits in the
     * middle. An item not laid out yet is first scrolled into sight.
     */
    public void onItemClick(@Nullable View view, int position) {
        View target = view;
        if (target == null && getLayoutManager() != null) {
            target = getLayoutManager().findViewByPosition(position);
        }
        if (target == null) {
            smoothScrollToPosition(position);
            return;
        }
        int targetCentre = (target.getLeft() + target.getRight()) / 2;
        int centre = getWidth() / 2;
        smoothScrollBy(targetCentre - centre, 0);
    }
}
