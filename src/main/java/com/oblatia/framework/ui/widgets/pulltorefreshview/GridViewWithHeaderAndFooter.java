/*
 * Wraps the caller's adapter so that header and footer views take whole grid rows around the data
 * cells. Headers and footers are only collected into lists until setAdapter is called, and
 * setAdapter wraps only when at least one exists. The wrapper reads the lists and numColumns on
 * every call. Each header or footer row is numColumns positions long: the first position holds the
 * view inside a full-width frame, and the others are invisible placeholders that match its height.
 * The last data row is also filled out with placeholders, so footers start on a fresh row.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部与尾部的 GridView。头尾各占整行：每个头尾占一行的 numColumns 个格子，第一格放撑满整行宽的
 * 视图，其余格子是同高的空格。头尾要在 setAdapter 之前加上。
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * The wrapper reads these lists live, so views added after setAdapter change its counts
     * without a notify; a grid that had none at setAdapter time is never wrapped.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * Kept separately for the wrapper's position math; it starts at 1 and is never below 1, so
     * dividing by it cannot divide by zero.
     */
    private int numColumns = 1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    /** Like addHeaderView(view); data and isSelectable are not kept, as this grid keeps none for its headers. */
    public void addHeaderView(View view, Object data, boolean isSelectable) {
        addHeaderView(view);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // AUTO_FIT, which is -1, and 0 are both stored as 1 here.
        this.numColumns = Math.max(1, numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers or footers the caller's adapter is used as it is, so positions match the
        // data one to one.
        if (headerViews.isEmpty() && footerViews.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            super.setAdapter(new HeaderFooterAdapter(adapter));
        }
    }

    /** 撑满整行的格子。 */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width is the grid's measured width minus this frame's own padding, forced
            // EXACTLY, so the header view spans the whole row rather than one column cell.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** 行里头尾之外的空格，高度跟随同行的头尾。 */
    private static class PlaceholderView extends View {
        /**
         * The header, footer or data cell whose measured height this placeholder copies.
         */
        final View source;

        PlaceholderView(Context context, View source) {
            super(context);
            this.source = source;
            // INVISIBLE rather than GONE, so the placeholder still takes its cell's space in the
            // row.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the width it is offered but the source's measured height, so a row's empty
            // cells line up with its visible cell; a source not yet measured gives a height of 0.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), source.getMeasuredHeight());
        }
    }

    private class HeaderFooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private View lastDataView;

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                // Changes in the wrapped adapter are forwarded so the grid redraws when its data
                // changes.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        private int headerCells() {
            // Each header takes a full row; with 3 columns and 2 headers, data starts at position
            // 6.
            return headerViews.size() * numColumns;
        }

        private int dataCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        /** 数据格补齐到整行，尾部从新的一行开始。 */
        private int paddedDataCount() {
            int count = dataCount();
            // Rounds up to whole rows: 7 items in 3 columns give (7+2)/3*3 = 9 positions, and the
            // last two are placeholders.
            return (count + numColumns - 1) / numColumns * numColumns;
        }

        @Override
        public int getCount() {
            // With 3 columns, 2 headers, 7 items and 1 footer, the count is 6 + 9 + 3 = 18
            // positions.
            return headerCells() + paddedDataCount() + footerViews.size() * numColumns;
        }

        @Override
        public Object getItem(int position) {
            // Header, filler and footer positions yield null; only positions inside the data range
            // reach the wrapped adapter.
            int data = position - headerCells();
            return data >= 0 && data < dataCount() ? adapter.getItem(data) : null;
        }

        @Override
        public long getItemId(int position) {
            int data = position - headerCells();
            return data >= 0 && data < dataCount() ? adapter.getItemId(data) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int data = position - headerCells();
            // Headers, footers and fillers are never enabled, so they cannot be clicked; for the
            // same reason areAllItemsEnabled reports false.
            return data >= 0 && data < dataCount() && adapter.isEnabled(data);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // One type is added to the wrapped adapter's count. Non-data cells report
            // IGNORE_ITEM_VIEW_TYPE, so they are never recycled into data cells.
            return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int data = position - headerCells();
            if (data >= 0 && data < dataCount()) {
                return adapter.getItemViewType(data);
            }
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int data = position - headerCells();
            if (data < 0) {
                // position divided by numColumns picks the header and the remainder picks the
                // column; with 3 columns, position 4 is column 1 of header 1, which is a
                // placeholder.
                return fixedCell(headerViews.get(position / numColumns), position % numColumns, parent);
            }
            if (data < dataCount()) {
                // Fillers copy the height of whichever data view was built most recently, and that
                // view is the one stored here.
                lastDataView = adapter.getView(data, convertView, parent);
                return lastDataView;
            }
            // rest counts from the first footer cell. In the running example, position 17 gives
            // data 11 and rest 2, which is column 2 of footer 0.
            int rest = data - paddedDataCount();
            if (rest < 0) {
                // 最后一行数据后的空格，与该行的数据格同高
                return new PlaceholderView(parent.getContext(), lastDataView);
            }
            return fixedCell(footerViews.get(rest / numColumns), rest % numColumns, parent);
        }

        private View fixedCell(View view, int column, ViewGroup parent) {
            // Only column 0 holds the real view and the other columns get placeholders sized to
            // it, so a view is never added to two cells.
            if (column > 0) {
                return new PlaceholderView(parent.getContext(), view);
            }
            // The view is detached from any earlier frame first, because each call wraps it in a
            // new FullWidthLayout and addView rejects a view that still has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FullWidthLayout layout = new FullWidthLayout(parent.getContext());
            layout.addView(view);
            return layout;
        }
    }
}
