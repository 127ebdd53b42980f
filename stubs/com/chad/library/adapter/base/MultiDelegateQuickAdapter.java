// Stand-in for the forked BaseRecyclerViewAdapterHelper (com.chad.library), not served: an adapter
// whose row types are drawn by AMultiAdapterDelegates.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The subclass lists its delegates in createDelegates; each registers its item type and layout.
 * They are created on first use, after the subclass constructor has run.
 */
public abstract class MultiDelegateQuickAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private List<AMultiAdapterDelegate> delegates;

    public MultiDelegateQuickAdapter(List data) {
        super(data);
    }

    protected abstract void createDelegates(List<AMultiAdapterDelegate> delegates);

    private List<AMultiAdapterDelegate> delegates() {
        if (delegates == null) {
            delegates = new ArrayList<>();
            createDelegates(delegates);
            for (AMultiAdapterDelegate delegate : delegates) {
                addItemType(delegate.getItemType(), delegate.getLayoutId());
            }
        }
        return delegates;
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        for (AMultiAdapterDelegate delegate : delegates()) {
            delegate.mContext = parent.getContext();
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        for (AMultiAdapterDelegate delegate : delegates()) {
            if (delegate.getItemType() == helper.getItemViewType()) {
                delegate.convert(helper, item);
                return;
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (AMultiAdapterDelegate delegate : delegates()) {
            delegate.mContext = recyclerView.getContext();
            delegate.onAttachedToRecyclerView(recyclerView);
        }
    }
}
