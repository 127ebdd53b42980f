/*
 * Routes a multi-type list to a set of delegates, each owning one item type and its layout, for
 * screens hosted by an Activity. The subclass fills the delegate list in initDelegates, and the
 * constructor then registers each delegate's type and layout. Holder creation and binding go to
 * the first delegate whose type matches, while attach is passed to every delegate.
 */
package com.quavolix.calendar.todayreport.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class IntelTodayReportBaseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    Activity activity;
    private List<AMultiAdapterDelegate> delegates = new ArrayList();

    public IntelTodayReportBaseAdapter(Activity activity, List<MultiItemEntity> data) {
        super(data);
        this.activity = activity;
        // This runs inside the constructor, before any subclass field initializers, so
        // initDelegates must not rely on subclass fields.
        initDelegates(delegates);
        for (AMultiAdapterDelegate delegate : delegates) {
            addItemType(delegate.getItemType(), delegate.getLayoutId());
        }
    }

    protected abstract void initDelegates(List<AMultiAdapterDelegate> delegates);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // The first delegate with a matching type wins. If none matches, the holder is returned
        // without delegate setup.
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
        // Every delegate gets the RecyclerView, whatever its type, so each can keep it or create
        // helpers from it.
        for (AMultiAdapterDelegate delegate : delegates) {
            delegate.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The delegate is matched by the holder's view type, not by the item. If no delegate has
        // that type, the item is left unbound.
        for (AMultiAdapterDelegate delegate : delegates) {
            if (delegate.getItemType() == helper.getItemViewType()) {
                delegate.convert(helper, item);
                break;
            }
        }
    }
}
