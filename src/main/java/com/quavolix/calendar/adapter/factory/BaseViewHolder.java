package com.quavolix.calendar.adapter.factory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one tool row. The adapter calls bind; a holder that only copies model fields into its
 * views overrides bindData, one that does more overrides bind itself.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(T data, int position) {
        bindData(data, position);
    }

    public void bindData(T data, int position) {
    }
}
