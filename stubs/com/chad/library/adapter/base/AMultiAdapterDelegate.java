// Stand-in for the forked BaseRecyclerViewAdapterHelper (com.chad.library), not served: one row type
// of a MultiDelegateQuickAdapter.
package com.chad.library.adapter.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Draws the rows of one item type: the type, its layout, and how an item binds to the row.
 */
public abstract class AMultiAdapterDelegate<T extends MultiItemEntity> {
    public RecyclerView.Adapter mAdapter;
    /**
     * Context of the RecyclerView the rows are drawn in; set once the adapter is attached or
     * creates a row (these base methods, which subclasses call through super).
     */
    protected Context mContext;

    public AMultiAdapterDelegate() {
    }

    public AMultiAdapterDelegate(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
    }

    public abstract int getItemType();

    public abstract int getLayoutId();

    public abstract void convert(BaseViewHolder holder, T item);

    public void onCreateViewHolder(BaseViewHolder holder, int viewType) {
        mContext = holder.itemView.getContext();
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }
}
