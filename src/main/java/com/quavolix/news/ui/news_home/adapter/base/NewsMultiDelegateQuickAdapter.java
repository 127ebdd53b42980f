/*
 * Splits a multi-type quick adapter into MultiItemDelegate objects, one per view type.
 * Construction calls onPreSetup and then, unless isManualSetup returns true, setupDelegates, which
 * asks the subclass for its delegates and registers each type's layout with the base adapter. View
 * holder creation and binding are then routed to the first delegate in the list whose getItemType
 * matches the holder's view type. RecyclerView attach and detach, and configuration changes, go to
 * every delegate.
 */
package com.quavolix.news.ui.news_home.adapter.base;

import android.content.res.Configuration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class NewsMultiDelegateQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    private List<MultiItemDelegate> delegates = new ArrayList<>();

    /**
     * Keyed by item type; a duplicate type replaces the earlier entry here, while the list-based
     * lookups keep using the first one.
     */
    protected Map<Integer, MultiItemDelegate> delegatesByType = new ConcurrentHashMap<>();

    public NewsMultiDelegateQuickAdapter(List<T> data) {
        super(data);
        // This runs while a subclass constructor is still inside its super call, so fields
        // declared in the subclass are not yet initialized when onPreSetup or createDelegates
        // executes.
        onPreSetup();
        if (!isManualSetup()) {
            setupDelegates();
        }
    }

    @Override
    public void onViewDetachedFromWindow(K holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        K holder = super.onCreateViewHolder(parent, viewType);
        for (MultiItemDelegate delegate : delegates) {
            if (delegate.getItemType() == viewType) {
                delegate.onViewHolderCreated(holder, viewType);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (MultiItemDelegate delegate : delegates) {
            delegate.attachRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (MultiItemDelegate delegate : delegates) {
            delegate.onDetached(recyclerView);
        }
    }

    @Override
    public void convert(K helper, T item) {
        // If no delegate matches the holder's view type, the row is left unbound.
        for (MultiItemDelegate delegate : delegates) {
            if (delegate.getItemType() == helper.getItemViewType()) {
                delegate.bind(helper, item);
                break;
            }
        }
    }

    protected void onPreSetup() {

    }

    public void setupDelegates() {
        // The list is not cleared first, so calling this again after the constructor already did
        // adds a second set of delegates whose lookups never win.
        createDelegates(delegates);
        for (MultiItemDelegate delegate : delegates) {
            addItemType(delegate.getItemType(), delegate.getLayoutRes());
            delegatesByType.put(delegate.getItemType(), delegate);
        }
    }

    public boolean isManualSetup() {
        return false;
    }

    protected abstract void createDelegates(List<MultiItemDelegate> delegates);

    protected void dispatchConfigurationChanged(Configuration newConfig) {
        for (MultiItemDelegate delegate : delegates) {
            delegate.onConfigChanged(newConfig);
        }
    }

    protected void onAfterConfigurationChanged(Configuration newConfig) {

    }
}
