/*
 * Base row delegate for a multi-type RecyclerView adapter. It carries a public checked flag that
 * setChecked or subclasses can set, and a Context taken from the RecyclerView on attach or,
 * failing that, from the first created row. Item type and layout id are both 0 and convert binds
 * nothing, so HomeChartDelegate and InviteActivityDelegate override them.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HomeBaseDelegate extends AMultiAdapterDelegate {

    /**
     * Plain public flag with no logic of its own: HomeChartDelegate sets it when a holder is
     * created and clears it in convert to run its one-time binding.
     */
    public boolean checked;

    /**
     * Context of the list, taken when the delegate's adapter is attached to its RecyclerView or
     * when a row is created; null before that.
     */
    public Context mContext;

    public HomeBaseDelegate(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView != null) {
            mContext = recyclerView.getContext();
        }
    }

    @Override
    public void onCreateViewHolder(BaseViewHolder holder, int viewType) {
        super.onCreateViewHolder(holder, viewType);
        // Only fills mContext when attach did not supply one, so the RecyclerView's context wins
        // whenever both are available.
        if (mContext == null && holder != null) {
            mContext = holder.itemView.getContext();
        }
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {

    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
