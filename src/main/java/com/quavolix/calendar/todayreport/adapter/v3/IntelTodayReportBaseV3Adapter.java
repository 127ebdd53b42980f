/*
 * Provides a base multi-type RecyclerView adapter that hands each item type to a delegate supplied
 * by a subclass. The constructor fills subAdapters through createSubAdapters and registers each
 * delegate's item type with its layout. View holder creation and binding go to the first delegate
 * whose item type matches. Attaching to a RecyclerView is forwarded to every delegate.
 */
package com.quavolix.calendar.todayreport.adapter.v3;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quavolix.calendar.todayreport.adapter.HostContext;

import java.util.ArrayList;
import java.util.List;

public abstract class IntelTodayReportBaseV3Adapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    Fragment fragment;
    HostContext host;
    Activity activity;

    protected List<AMultiAdapterDelegate> subAdapters = new ArrayList<>();

    public IntelTodayReportBaseV3Adapter(HostContext host, List<MultiItemEntity> mData, int index, boolean mIsAlcoholSwitch) {
        super(mData);
        // host must not be null, since it is read before anything else.
        this.fragment = host.getFragment();
        this.host = host;
        this.activity = host.getActivity();

        // This runs before the subclass constructor body, so the subclass's own fields are still
        // unset when it builds the delegates. fragment, host and activity are already assigned
        // here.
        createSubAdapters(subAdapters, index, mIsAlcoholSwitch);
        for (AMultiAdapterDelegate item : subAdapters) {
            addItemType(item.getItemType(), item.getLayoutId());
        }
    }

    /**
     * 创建子条目适配器
     */
    protected abstract void createSubAdapters(List<AMultiAdapterDelegate> items, int index, boolean mIsAlcoholSwitch);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent class inflates the layout registered for viewType. The matching delegate then
        // sets up the holder, and if no delegate matches, the holder is returned without that
        // setup.
        BaseViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        for (AMultiAdapterDelegate d : subAdapters) {
            // If two delegates share an item type, only the first one in list order is used, here
            // and in convert.
            if (d.getItemType() == viewType) {
                d.onCreateViewHolder(viewHolder, viewType);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (AMultiAdapterDelegate d : subAdapters) {
            d.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void convert(BaseViewHolder viewHolder, MultiItemEntity o) {
        // An item whose view type has no matching delegate is left unbound.
        for (AMultiAdapterDelegate v : subAdapters) {
            if (v.getItemType() == viewHolder.getItemViewType()) {
                v.convert(viewHolder, o);
                break;
            }
        }
    }

    public HostContext getHost() {
        return host;
    }
}
