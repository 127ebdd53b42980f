/*
 * Does the same delegate routing as the Activity-based adapter, but the host is a Fragment and an
 * int type is passed to initDelegates. The delegate list is protected, so subclasses can reach it.
 * Item types are registered once in the constructor, and holder creation, attach and binding are
 * forwarded to the delegates.
 */
package com.quavolix.calendar.todayreport.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class IntelTodayReportBaseV2Adapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    Fragment fragment;
    protected List<AMultiAdapterDelegate> delegates = new ArrayList();

    public IntelTodayReportBaseV2Adapter(Fragment fragment, List<MultiItemEntity> data, int type) {
        super(data);
        this.fragment = fragment;
        // Called from this constructor, before subclass fields are initialized. The type argument
        // is the only input a subclass gets for choosing its delegates.
        initDelegates(delegates, type);
        for (AMultiAdapterDelegate delegate : delegates) {
            addItemType(delegate.getItemType(), delegate.getLayoutId());
        }
    }

    protected abstract void initDelegates(List<AMultiAdapterDelegate> delegates, int type);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Only the first delegate whose type equals viewType gets onCreateViewHolder.
        for (AMultiAdapterDelegate delegate : delegates) {
            if (delegate.getItemType() == viewType) {
                delegate.onCreateViewHolder(holder, viewType);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Every delegate is told about the attach, not only the matching ones.
        for (AMultiAdapterDelegate delegate : delegates) {
            delegate.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The match uses the holder's view type. A holder with no matching delegate stays unbound.
        for (AMultiAdapterDelegate delegate : delegates) {
            if (delegate.getItemType() == helper.getItemViewType()) {
                delegate.convert(helper, item);
                break;
            }
        }
    }


}
