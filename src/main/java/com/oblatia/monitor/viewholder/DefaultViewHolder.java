/*
 * Fallback holder whose onBind does nothing; ViewHolderProvider returns it for any view type other
 * than 3.
 */
package com.oblatia.monitor.viewholder;

import android.view.View;

import com.oblatia.monitor.adapter.RecyclerViewAdapter;

public class DefaultViewHolder extends BaseViewHolder {

    public DefaultViewHolder(View itemView, RecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    protected void onBind(int position, Object o) {

    }
}
