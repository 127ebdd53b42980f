/*
 * RecyclerView that wraps the caller's adapter to show header views before the items and one
 * footer after them, and asks a listener for more data when scrolling stops near the end.
 * setAdapter builds the HeaderFooterAdapter from the footer current at that moment, so setFootView
 * must come first; addHeaderView adds to the same list the wrapper reads. The loading flag blocks
 * further requests until setNoMore or loadMoreComplete clears it. Those calls, like a triggered
 * load, switch the footer's state or visibility, so a footer must be set beforehand.
 */
package com.oblatia.pregnancy.plugin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

public class XRecyclerView extends RecyclerView {

    /**
     * These are reserved view types. The inner adapter's own types must avoid these negative
     * values, or onCreateViewHolder would build header or footer holders for its items.
     */
    private static final int TYPE_FIRST_HEADER = -5;
    private static final int TYPE_HEADER = -4;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = -3;
    private ArrayList<View> headerViews = new ArrayList<>();
    private OnLoadMoreListener loadMoreListener;
    /**
     * Number of items before the end at which a load is triggered; 0 means only when the last
     * position is visible.
     */
    private int loadMorePose = 0;
    private View footerView;
    private boolean loading = false;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns the largest entry; the array must be non-empty.
     */
    private int findMax(int[] array) {
        int max = array[0];
        for (int value : array) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public void setFootView(View footView) {
        footerView = footView;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    public void setNoMore() {
        loading = false;
        if (footerView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footerView).setState(1);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    public void loadMoreComplete() {
        loading = false;
        if (footerView instanceof LoadingMoreFooter) {
            ((LoadingMoreFooter) footerView).setState(2);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE && loadMoreListener != null && !loading) {
            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // A staggered grid reports one last visible position per span, and the largest
                // stands for the whole list.
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = findMax(into);
            } else {
                // Any manager other than a grid or staggered grid is cast to LinearLayoutManager.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // A load triggers when children are laid out, the last visible position is within
            // loadMorePose of the end, and the items do not all fit on screen. For example, 20
            // positions with loadMorePose 2 trigger once position 17 is visible. Counts include
            // headers and the footer.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItemPosition >= layoutManager.getItemCount() - 1 - loadMorePose
                    && layoutManager.getItemCount() > layoutManager.getChildCount()) {

                // Set before calling the listener so that a scroll settling during the load cannot
                // request it again.
                loading = true;

                if (footerView instanceof LoadingMoreFooter) {
                    ((LoadingMoreFooter) footerView).setState(0);
                } else {
                    footerView.setVisibility(VISIBLE);
                }

                loadMoreListener.onLoadMore();
            }
        }
    }

    private Adapter dataAdapter;
    private Adapter wrapperAdapter;

    @Override
    public void setAdapter(Adapter adapter) {
        this.dataAdapter = adapter;
        wrapperAdapter = new HeaderFooterAdapter(headerViews, footerView, adapter);
        super.setAdapter(wrapperAdapter);

        // Forwards the inner adapter's change notifications to the wrapper through dataObserver.
        this.dataAdapter.registerAdapterDataObserver(dataObserver);
    }

    public void setLoadMorePose(int pose) {
        loadMorePose = pose;
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }

    public void setLoadingListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Maps positions to headers first, then inner items, then the footer. For example, 2 headers,
     * 10 items and a footer give 13 positions: items at 2..11 map to inner 0..9, and the footer
     * sits at 12.
     */
    private class HeaderFooterAdapter extends RecyclerView.Adapter<ViewHolder> {

        private ArrayList<View> headers;
        private View footView;
        private Adapter innerAdapter;
        private int headerIndex = 1;

        public HeaderFooterAdapter(ArrayList<View> headers, View footView, Adapter innerAdapter) {
            this.innerAdapter = innerAdapter;
            this.headers = headers;
            this.footView = footView;
        }

        public int getFootCount() {
            return footView == null ? 0 : 1;
        }

        public int getHeaderCount() {
            return headers.size();
        }

        /**
         * True only for the last position, and only when a footer exists.
         */
        public boolean isFooter(int position) {
            return position < getItemCount() && position >= (getItemCount() - getFootCount());
        }

        @Override
        public int getItemCount() {
            return innerAdapter != null ? getHeaderCount() + getFootCount() + innerAdapter.getItemCount() : getHeaderCount() + getFootCount();
        }

        @Override
        public long getItemId(int position) {
            // Headers and the footer report -1, the same value as RecyclerView.NO_ID.
            if (innerAdapter != null && position >= getHeaderCount()) {
                int adjustPosition = position - getHeaderCount();
                if (adjustPosition < innerAdapter.getItemCount()) {
                    return innerAdapter.getItemId(adjustPosition);
                }
            }
            return -1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gets its own type when any header exists, so its holder is made from
            // headers.get(0); later headers share TYPE_HEADER.
            if (isFirstHeader(position)) {
                return TYPE_FIRST_HEADER;
            }
            if (isHeader(position)) {
                return TYPE_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            // Item positions are shifted past the headers before the inner adapter is asked; a
            // position beyond its items falls back to TYPE_NORMAL.
            int adjustPosition = position - getHeaderCount();
            if (innerAdapter != null) {
                if (adjustPosition < innerAdapter.getItemCount()) {
                    return innerAdapter.getItemViewType(adjustPosition);
                }
            }
            return TYPE_NORMAL;
        }

        public boolean isHeader(int position) {
            return position >= 0 && position < headers.size();
        }

        public boolean isFirstHeader(int position) {
            return position == 0 && position < headers.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Headers and the footer fill a whole grid row, while every item takes one
                        // span.
                        return (isHeader(position) || isFooter(position)) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer views are shown as given and never bound; the footer is skipped
            // because its shifted position is past the inner item count.
            if (isHeader(position)) {
                return;
            }
            int adjPosition = position - getHeaderCount();
            if (innerAdapter != null) {
                if (adjPosition < innerAdapter.getItemCount()) {
                    innerAdapter.onBindViewHolder(holder, adjPosition);
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FIRST_HEADER) {
                return new HeaderViewHolder(headers.get(0));
            } else if (viewType == TYPE_HEADER) {
                // headerIndex is advanced before each lookup; once it passes the end of the list,
                // creation falls through to the inner adapter.
                headerIndex++;
                if (headers != null && headerIndex < headers.size()) {
                    return new HeaderViewHolder(headers.get(headerIndex));
                }
            } else if (viewType == TYPE_FOOTER) {
                return new HeaderViewHolder(footView);
            }

            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            // Forwarded to the inner adapter, so this removes the dataObserver that setAdapter
            // registered there.
            unregisterAdapterDataObserver(dataObserver);
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Staggered grids have no span lookup, so headers and the footer are switched to full
            // span as they attach.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams
                    && (isHeader(holder.getLayoutPosition()) || isFooter(holder.getLayoutPosition()))) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }

        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // Registration is forwarded, so any observer attached to the wrapper, including the
            // one RecyclerView attaches in setAdapter, listens to the inner adapter directly. With
            // no inner adapter, the observer is dropped.
            if (innerAdapter != null) {
                innerAdapter.registerAdapterDataObserver(observer);
            }
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            if (innerAdapter != null) {
                innerAdapter.unregisterAdapterDataObserver(observer);
            }
        }

        private class HeaderViewHolder extends ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Re-raises each inner change on the wrapper with the inner positions unchanged; moves pass
     * only the from and to positions.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapperAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }
    };

}
