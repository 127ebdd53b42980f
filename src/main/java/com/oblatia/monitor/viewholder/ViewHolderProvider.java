/*
 * Maps adapter view types to holders: type 3 gets a dropped-frames row, and every other type falls
 * back to DefaultViewHolder.
 */
package com.oblatia.monitor.viewholder;

import android.view.ViewGroup;

import app.holder.ViewHolderFactory;
import com.oblatia.monitor.adapter.RecyclerViewAdapter;

public class ViewHolderProvider implements ViewHolderFactory {

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent, int viewType, RecyclerViewAdapter adapter) {

        return switch (viewType) {
            case 3 -> new DisplayDropFramesViewHolder(parent, adapter);
            default -> new DefaultViewHolder(parent, adapter);
        };
    }

}
