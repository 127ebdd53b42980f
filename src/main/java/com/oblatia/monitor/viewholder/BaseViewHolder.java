/*
 * Base holder for the monitor lists. bind always records the item, null included, but calls the
 * subclass's onBind only for a non-null item. The adapter is kept for subclasses that need
 * list-wide facts, such as the item count.
 */
package com.oblatia.monitor.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.monitor.adapter.RecyclerViewAdapter;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected T item;
    protected RecyclerViewAdapter adapter;

    public BaseViewHolder(View itemView, RecyclerViewAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    public void bind(int position, T item) {
        this.item = item;
        if (item == null) {
            return;
        }
        onBind(position, item);
    }


    protected abstract void onBind(int position, T item);

}
