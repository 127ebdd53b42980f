/*
 * Draws the header of the section at the top of the list over the rows while scrolling, and lets
 * the next section's header push it up. Scroll callbacks drive it: onScroll gets the current
 * section's header view from the SectionAdapter, measures it with the modes saved in onMeasure,
 * and computes headerOffset. dispatchDraw then paints that view over the children. The view stays
 * the list's own scroll listener and forwards each callback to one set through
 * setOnScrollListener.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 头部可悬停的列表
 *
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public static interface SectionAdapter {

        int getCount();

        boolean isSectionHeader(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionForPosition(int position);

        int getPositionForSection(int section);
    }

    private SectionAdapter sectionAdapter;
    private View pinnedHeaderView;
    /**
     * Vertical shift of the pinned header in pixels: 0, or negative while the next header pushes
     * it up.
     */
    private float headerOffset;
    private boolean pinHeaders = true;

    private AbsListView.OnScrollListener externalScrollListener;

    /**
     * Adapter position where the pinned section starts, used to decide whether the previous header
     * view can be reused.
     */
    private int currentSection = 0;
    private int widthMeasureMode;
    private int heightMeasureMode;

    public PinnedHeaderListView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        // Goes through super because the override only stores an external listener; storing this
        // view there would make onScroll call itself.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedHeaderView = null;
        // The adapter must implement SectionAdapter or this cast throws; a new adapter also drops
        // the old pinned view.
        sectionAdapter = (SectionAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Leaves the list's own listener in place; onScroll and onScrollStateChanged forward to
        // this one.
        this.externalScrollListener = l;
    }

    /**
     * Takes the section-aware listener type, whose onItemClick splits clicks into header and item
     * calls.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public void setPinHeaders(boolean pinHeaders) {
        this.pinHeaders = pinHeaders;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the pinned header lands on top of them.
        super.dispatchDraw(canvas);

        if ((sectionAdapter != null) && pinHeaders && (pinnedHeaderView != null)) {
            int saveCount = canvas.save();
            canvas.translate(0, headerOffset);
            // Clipping to the header height keeps a shifted header from painting over the rows
            // below.
            canvas.clipRect(0, 0, getWidth(), pinnedHeaderView.getMeasuredHeight());
            pinnedHeaderView.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // Nothing is pinned while there are no sections, pinning is off, or list header views are
        // still at the top; rows that may have been hidden are made visible again.
        if ((sectionAdapter == null) || (sectionAdapter.getCount() == 0) || !pinHeaders || (firstVisibleItem < getHeaderViewsCount())) {
            pinnedHeaderView = null;
            headerOffset = 0f;

            for (int i = firstVisibleItem; i < (firstVisibleItem + visibleItemCount); ++i) {
                View itemView = getChildAt(i);
                if (itemView != null)
                    itemView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Converts to a section-adapter position by skipping the list's header views.
        firstVisibleItem = firstVisibleItem - getHeaderViewsCount();

        int sectionPosition = firstVisibleItem;
        int section = sectionAdapter.getSectionForPosition(sectionPosition);
        int nextSectionPosition = sectionAdapter.getPositionForSection(section);

        // 同一分组时复用当前悬停的头部
        View headerV = null;
        if (currentSection == nextSectionPosition) {
            headerV = pinnedHeaderView;
        }
        pinnedHeaderView = obtainHeaderView(section, headerV);
        layoutPinnedHeader(pinnedHeaderView);
        currentSection = nextSectionPosition;

        // Show current header view
        headerOffset = 0.0f;

        // Check for next header and ensure it's not too close to the current header
        for (int i = sectionPosition; i < (sectionPosition + visibleItemCount); ++i) {
            // Checks each section header among the visible positions; its child index is its
            // offset from the first visible position.
            if (sectionAdapter.isSectionHeader(i)) {
                View sectionView = getChildAt(i - sectionPosition);
                float sectionTop = sectionView.getTop();
                float pinnedHeaderHeight = pinnedHeaderView.getMeasuredHeight();

                // Reset pinned section header
                sectionView.setVisibility(View.VISIBLE);

                // Measure collision point and offset the pinned header
                if ((sectionTop <= pinnedHeaderHeight) && (sectionTop > 0f)) {
                    // Shifts the pinned header up by the overlap: with a 60 px header row whose
                    // top is at 40, headerOffset becomes -20.
                    headerOffset = sectionTop - sectionView.getHeight();

                    // Hide actual section header so pinned header has visual context
                } else if (sectionTop <= 0f) {
                    sectionView.setVisibility(View.INVISIBLE);
                }
            }
        }


        // Redraws so dispatchDraw paints the new header and offset.
        invalidate();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        public abstract void onSectionHeaderClick(AdapterView<?> adapterView, View sectionHeader, int section, long id);

        public abstract void onSectionItemClick(AdapterView<?> adapterView, View sectionItem, int section, int position, long id);

        @Override
        public void onItemClick(AdapterView<?> adapterView, View itemView, int rawPosition, long id) {
            handleItemClick(this, adapterView, itemView, rawPosition, id);
        }

        static final void handleItemClick(OnItemClickListener onItemClickListener, AdapterView<?> adapterView, View itemView, int rawPosition, final long id) {
            SectionedBaseAdapter sectionedAdapter;

            // ListView may wrap the adapter in a HeaderViewListAdapter, so the wrapped one is
            // taken out first; either way it must be a SectionedBaseAdapter.
            if (adapterView.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
                sectionedAdapter = (SectionedBaseAdapter) (((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter());
            } else {
                sectionedAdapter = (SectionedBaseAdapter) adapterView.getAdapter();
            }

            int section = sectionedAdapter.getSectionForPosition(rawPosition);
            int position = sectionedAdapter.getItemIndexInSection(rawPosition);

            // -1 means the clicked row is the section header
            if (position == -1) {
                onItemClickListener.onSectionHeaderClick(adapterView, itemView, section, id);
            } else {
                onItemClickListener.onSectionItemClick(adapterView, itemView, section, position, id);
            }
        }

    }

    private View obtainHeaderView(int section, View convertView) {
        // The header is laid out again when the section changes or no view was passed in for
        // reuse; lastSection starts at 0.
        boolean shouldLayout = section != lastSection || convertView == null;
        View view = sectionAdapter.getSectionHeaderView(section, convertView, this);
        if (shouldLayout) {
            layoutPinnedHeader(view);
            lastSection = section;
        }
        return view;
    }

    private int lastSection = 0;

    private void layoutPinnedHeader(View view) {
        // Measuring is skipped unless the view has asked for layout.
        if (view.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMeasureMode);
            int heightSpec;

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // A positive fixed height is measured exactly; other values fall back to unspecified,
            // so the view takes its own height.
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }

            view.measure(widthSpec, heightSpec);
            // Placed at the origin, since dispatchDraw applies headerOffset through a canvas
            // translation.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

}
