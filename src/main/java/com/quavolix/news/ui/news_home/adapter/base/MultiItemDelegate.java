/*
 * Base for one view type of a multi-type list: the owning adapter registers getItemType with
 * getLayoutRes, calls bind for each row of that type and onViewHolderCreated for each new holder,
 * and the remaining methods are empty hooks a subclass may override.
 */
package com.quavolix.news.ui.news_home.adapter.base;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class MultiItemDelegate<T extends MultiItemEntity> {

    protected RecyclerView.Adapter adapter;
    protected Context context;

    public MultiItemDelegate(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public abstract @LayoutRes
    int getLayoutRes();

    public abstract void bind(BaseViewHolder holder, T item);

    public abstract int getItemType();

    public void attachRecyclerView(RecyclerView recyclerView) {
        // context stays null until the adapter is attached to a RecyclerView, so bind code that
        // needs it relies on this having run first.
        context = recyclerView.getContext();
    }

    public void onConfigChanged(Configuration newConfig) {

    }

    public void onViewHolderCreated(BaseViewHolder holder, int viewType){}

    public void onDetached(RecyclerView recyclerView) {

    }

    public void onViewAttached(BaseViewHolder holder) {

    }

    public void onViewDetached(BaseViewHolder holder) {

    }

}
