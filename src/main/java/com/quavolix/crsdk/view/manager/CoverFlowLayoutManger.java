/*
 * Lays out RecyclerView children along one horizontal line. It measures item 0 once and gives
 * every item that size. One offset, offsetAll, drives everything: scrolling, scrollToPosition and
 * onLayoutChildren change or clamp it, then layoutItems rebuilds the row from scratch. layoutItems
 * also sets each item's scale, alpha and saturation from its distance to the centre slot.
 * getCenterPosition turns the offset back into an index. Instances come only from Builder.
 */
package com.quavolix.crsdk.view.manager;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays the items out in one horizontal row, the centre item full size and the others shrinking
 * (unless flat), fading (alpha item) or turning grey (grey item) the farther they are from the
 * centre. Items stand intervalRatio item widths apart; the row scrolls sideways by any offset.
 */
public class CoverFlowLayoutManger extends RecyclerView.LayoutManager {

    /**
     * This is the smallest scale, reached by items a full parent width or more from the centre.
     */
    private static final float MIN_SCALE = 0.7f;

    private final boolean isFlat;
    private final boolean isGreyItem;
    private final boolean isAlphaItem;
    private final float intervalRatio;
    private final int targetId;

    private int itemWidth;
    private int itemHeight;
    /** How far the row has scrolled, in pixels from item 0 at the centre. */
    private int offsetAll;
    private int firstVisiblePosition;

    private CoverFlowLayoutManger(boolean isFlat, boolean isGreyItem, boolean isAlphaItem, float intervalRatio, int targetId) {
        this.isFlat = isFlat;
        this.isGreyItem = isGreyItem;
        this.isAlphaItem = isAlphaItem;
        // A zero or negative ratio becomes 0.5, which is half an item width between left edges.
        this.intervalRatio = intervalRatio > 0 ? intervalRatio : 0.5f;
        this.targetId = targetId;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter or a pre-layout pass removes all children and resets the scroll to the
        // start.
        if (getItemCount() <= 0 || state.isPreLayout()) {
            removeAndRecycleAllViews(recycler);
            offsetAll = 0;
            return;
        }
        // Item size is measured only once, from position 0. Every item is then laid out at that
        // size, whatever it measures itself.
        if (itemWidth == 0) {
            View first = recycler.getViewForPosition(0);
            addView(first);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            detachAndScrapView(first, recycler);
        }
        // Clamps the offset again, because the item count may have shrunk since the last layout.
        offsetAll = Math.max(0, Math.min(offsetAll, maxOffset()));
        layoutItems(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() <= 0 || itemWidth == 0) {
            return 0;
        }
        // Returns only the distance actually moved, so RecyclerView sees the edge. For example,
        // offsetAll 100 with dx -250 gives target 0 and returns -100.
        int target = Math.max(0, Math.min(offsetAll + dx, maxOffset()));
        int travel = target - offsetAll;
        offsetAll = target;
        layoutItems(recycler);
        return travel;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // Sets the offset that centres position. The double arithmetic and the Integer.MAX_VALUE
        // cap stop large positions from overflowing.
        offsetAll = (int) Math.min(Integer.MAX_VALUE, (long) (position * (double) getIntervalDistance()));
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int target = (int) Math.min(Integer.MAX_VALUE, (long) (position * (double) getIntervalDistance()));
        recyclerView.smoothScrollBy(target - offsetAll, 0);
    }

    private int maxOffset() {
        // This is the offset that centres the last item. For example, 5 items 300 px wide at ratio
        // 0.5 give 4 × 150 = 600.
        return (int) Math.min(Integer.MAX_VALUE, (long) ((getItemCount() - 1L) * (double) getIntervalDistance()));
    }

    private int startX() {
        return (getWidth() - getPaddingLeft() - getPaddingRight() - itemWidth) / 2 + getPaddingLeft();
    }

    private void layoutItems(RecyclerView.Recycler recycler) {
        // Every pass scraps all attached children first, so views are added again each time, not
        // moved in place.
        detachAndScrapAttachedViews(recycler);
        float interval = getIntervalDistance();
        int startX = startX();
        int top = (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2 + getPaddingTop();
        if (interval <= 0) {
            firstVisiblePosition = 0;
            return;
        }
        firstVisiblePosition = -1;
        // Only the items that can reach the screen are looked at; the adapter may be endless.
        int from = Math.max(0, (int) Math.floor((offsetAll - startX - itemWidth) / interval));
        int to = (int) Math.min(getItemCount() - 1L, (long) Math.ceil((offsetAll + getWidth() - startX) / interval));
        for (int i = from; i <= to; i++) {
            // Item i's left edge is startX + i × interval − offsetAll. For example, with startX
            // 150, interval 150 and offsetAll 300, item 2 sits at 150, the centre slot.
            int left = Math.round(startX + i * interval - offsetAll);
            if (left + itemWidth < 0 || left > getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
            if (firstVisiblePosition < 0) {
                firstVisiblePosition = i;
            }
            // Distance from the centre slot is a fraction of the parent width, capped at 1. For
            // example, 200 px off centre in a 1000 px parent gives 0.2, so the scale is 1 − 0.3 ×
            // 0.2 = 0.94.
            float distance = Math.min(1f, Math.abs(left - startX) / (float) Math.max(1, getWidth()));
            float scale = isFlat ? 1f : 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (isAlphaItem) {
                // Alpha runs from 1 at the centre down to 0.5 at a full width away.
                child.setAlpha(1f - 0.5f * distance);
            }
            if (isGreyItem) {
                // With a target id, the filter goes on that child view. Nothing is greyed unless
                // the view found is an ImageView.
                View target = targetId != 0 ? child.findViewById(targetId) : child;
                if (target instanceof ImageView) {
                    ColorMatrix matrix = new ColorMatrix();
                    // Saturation 1 keeps full colour at the centre; 0 is fully grey at a full
                    // width or more away.
                    matrix.setSaturation(1f - distance);
                    ((ImageView) target).setColorFilter(new ColorMatrixColorFilter(matrix));
                }
            }
        }
        // Recycles the views that were scrapped and not added again. The list is copied because
        // recycling changes the scrap list while it is being read.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        if (firstVisiblePosition < 0) {
            firstVisiblePosition = 0;
        }
    }

    /**
     * Distance between the left edges of two neighbouring items.
     */
    public float getIntervalDistance() {
        return itemWidth * intervalRatio;
    }

    /**
     * The item nearest the centre.
     */
    public int getCenterPosition() {
        float interval = getIntervalDistance();
        if (interval <= 0) {
            return 0;
        }
        // Rounds to the nearest index. For example, offsetAll 220 with interval 150 gives about
        // 1.47, which is item 1.
        int position = Math.round(offsetAll / interval);
        return Math.max(0, Math.min(position, Math.max(0, getItemCount() - 1)));
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    /**
     * The selected item is the one at the centre.
     */
    public int getSelectedPos() {
        return getCenterPosition();
    }

    /**
     * Defaults are not flat, no grey or alpha, ratio 0.5 and target id 0.
     */
    public static class Builder {
        private boolean isFlat;
        private boolean isGreyItem;
        private boolean isAlphaItem;
        private float intervalRatio = 0.5f;
        private int targetId;

        public Builder setFlat(boolean flat) {
            this.isFlat = flat;
            return this;
        }

        public Builder setGreyItem(boolean greyItem) {
            this.isGreyItem = greyItem;
            return this;
        }

        public Builder setAlphaItem(boolean alphaItem) {
            this.isAlphaItem = alphaItem;
            return this;
        }

        public Builder setIntervalRatio(float ratio) {
            this.intervalRatio = ratio;
            return this;
        }

        /**
         * The id of the image inside each item that turns grey; 0 greys the item itself.
         */
        public Builder setTargetId(int id) {
            this.targetId = id;
            return this;
        }

        public CoverFlowLayoutManger build() {
            return new CoverFlowLayoutManger(isFlat, isGreyItem, isAlphaItem, intervalRatio, targetId);
        }
    }
}
