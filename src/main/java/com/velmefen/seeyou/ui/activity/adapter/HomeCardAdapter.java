/*
 * Feeds a RecyclerView of home cards. The list items come first, then one blank slot, then a final
 * news slot when a news manager is given. getItemViewType takes the type from the item:
 * IHomeData's data type or MultiItemEntity's item type. onCreateViewHolder and onBindViewHolder
 * dispatch on that type to the news manager, to the empty-card delegate, or to the first card
 * delegate whose getItemType matches. setData and updatePremiumData replace or patch the items and
 * mark delegates checked, but neither notifies the RecyclerView itself.
 */
package com.velmefen.seeyou.ui.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.AppContextHolder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.AMultiAdapterDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.ui.activity.base.BaseHomeCardFragment;
import com.velmefen.seeyou.ui.activity.sybero.IntelYunyuBaseHomeCardFragment;
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlPremiumCardData;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.EmptyCardAdapterDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeBaseDelegate;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.PremiumCardDelegate;
import com.quavolix.news.ui.home.aggregation.AggregationHomeNewsManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.IHomeData;

import java.util.ArrayList;
import java.util.List;

public class HomeCardAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the trailing news slot. The blank slot uses -100, and -1 is the fallback when
     * no type can be read.
     */
    private static final int TYPE_NEWS = 77;

    /**
     * The adapter keeps its own list. The constructor and setData copy the given elements into it
     * instead of holding the caller's list.
     */
    private List<T> items = new ArrayList<>();
    private List<AMultiAdapterDelegate> cardDelegates = new ArrayList<>();
    private BaseHomeCardFragment fragment;
    private AggregationHomeNewsManager newsManager;
    private Object extra;
    /**
     * Binds the blank slot that follows the items, view type -100.
     */
    private EmptyCardAdapterDelegate delegate;

    public HomeCardAdapter(BaseHomeCardFragment fragment,List<T> data, AggregationHomeNewsManager newsManager, Object extra) {
        this.fragment = fragment;
        if (data != null) {
            items.addAll(data);
        }
        this.newsManager = newsManager;
        this.extra = extra;
        this.delegate=new EmptyCardAdapterDelegate(fragment,this);
    }

    /**
     * Sets every HomeBaseDelegate to checked after new data arrives. Delegates of other types are
     * left alone.
     */
    private void resetCardStates() {
        for (AMultiAdapterDelegate cardDelegate : cardDelegates) {
            if (cardDelegate instanceof HomeBaseDelegate) {
                HomeBaseDelegate homeBaseDelegate = (HomeBaseDelegate) cardDelegate;
                homeBaseDelegate.setChecked(true);
            }
        }
    }

    /**
     * Number of slots after the items: 1 for the blank slot, or 2 when a news manager adds the
     * news slot. With 5 items and a news manager, getItemCount returns 7.
     */
    public int getExtraCount() {
        int extraTooCount = 1;
        if (newsManager != null) {
            extraTooCount = 2;
        }
        return extraTooCount;
    }

    public AMultiAdapterDelegate getCardDelegate(int index) {
        // Returns null instead of throwing for an index outside 0..size-1. With three delegates,
        // index 3 or -1 gives null.
        if (index < 0 || index > cardDelegates.size() - 1) {
            return null;
        }
        return cardDelegates.get(index);
    }

    public void refreshCards() {
        fragment.onDataListChanged(cardDelegates);
    }

    @Override
    public int getItemCount() {
        return items.size() + getExtraCount();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // The trailing slots are checked first because their positions lie past the end of
            // items. With 5 items and a news manager, position 6 is news and position 5 is blank.
            // Without a news manager, position 5 is blank.
            if (newsManager != null && position == getItemCount() - 1) {
                return TYPE_NEWS;
            }
            int extraTooCount = 1;
            if (newsManager != null) {
                extraTooCount = 2;
            }
            if (position == getItemCount() - extraTooCount) {
                return -100;//空白
            }
            T item = items.get(position);
            if (item instanceof IHomeData) {
                IHomeData homeData = (IHomeData) item;
                return homeData.getDataType();
            }
            if (item instanceof MultiItemEntity) {
                MultiItemEntity multiEntity = (MultiItemEntity) item;
                return multiEntity.getItemType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for an item that is neither IHomeData nor MultiItemEntity, or after an
        // exception. onCreateViewHolder answers -1 with a bare View unless some delegate reports
        // that type.
        return -1;
    }

    public void setData(List<T> data) {
        if (data != null) {
            try {
                if (!items.isEmpty()) {
                    items.clear();
                }
                // A null list leaves the current items untouched. Otherwise the new items replace
                // the old ones in the caller's order.
                items.addAll(data);
                resetCardStates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updatePremiumData(HomeIntlPremiumCardData data) {
        // Copies the trial flag, data and premium data from the argument into each
        // HomeIntlPremiumCardData already in the list, then marks each PremiumCardDelegate
        // checked. A null argument changes nothing.
        if (data != null) {
            try {
                if (items != null && !items.isEmpty()) {
                    for (T item : items) {
                        if (item != null && item instanceof HomeIntlPremiumCardData) {
                            HomeIntlPremiumCardData cardData = (HomeIntlPremiumCardData) item;
                            cardData.setTrial(data.isTrial());
                            cardData.setData(data.getData());
                            cardData.setPremiumData(data.getPremiumData());
                        }
                    }
                }
                for (AMultiAdapterDelegate cardDelegate : cardDelegates) {
                    if (cardDelegate instanceof PremiumCardDelegate) {
                        HomeBaseDelegate premiumCardDelegate = (HomeBaseDelegate) cardDelegate;
                        premiumCardDelegate.setChecked(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Forwards the attach to each card delegate. The empty-card delegate is not among them.
        for (AMultiAdapterDelegate cardDelegate : cardDelegates) {
            cardDelegate.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_NEWS) {
                newsManager.bindViewHolder(holder);
            }else if (itemViewType == -100) {
                // The blank slot has no item, so null is passed as the entity.
                delegate.convert((BaseViewHolder) holder, null);
            } else {
                T item = items.get(position);
                if (item instanceof IHomeData) {
                    getItemViewType(position);
                } else if (item instanceof MultiItemEntity) {
                    MultiItemEntity multiEntity = (MultiItemEntity) item;
                    // A MultiItemEntity goes to the first delegate whose type matches. If none
                    // matches, the holder is left unbound.
                    for (AMultiAdapterDelegate cardDelegate : cardDelegates) {
                        if (cardDelegate.getItemType() == itemViewType) {
                            cardDelegate.convert((BaseViewHolder) holder, multiEntity);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Creating the news holder also passes the news tab info to the fragment when it is an
        // IntelYunyuBaseHomeCardFragment.
        if (viewType == TYPE_NEWS && newsManager != null) {
            AggregationHomeNewsManager.ViewHolder viewHolder = newsManager.createViewHolder(parent);
            if (fragment != null && fragment instanceof IntelYunyuBaseHomeCardFragment) {
                IntelYunyuBaseHomeCardFragment f = (IntelYunyuBaseHomeCardFragment) fragment;
                f.notifyParentTab(newsManager.getTabInfo());
            }
            return viewHolder;
        }
        if (viewType == -100) {
            // Inflation goes through ViewFactory with the application context rather than the
            // parent's context.
            View v = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(delegate.getLayoutId(), parent, false);
            BaseViewHolder baseViewHolder = new BaseViewHolder(v);
            delegate.onCreateViewHolder(baseViewHolder, viewType);
            return baseViewHolder;
        }
        for (AMultiAdapterDelegate cardDelegate : cardDelegates) {
            if (cardDelegate.getItemType() == viewType) {
                View v = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(cardDelegate.getLayoutId(), parent, false);
                BaseViewHolder viewHolder = new BaseViewHolder(v);
                cardDelegate.onCreateViewHolder(viewHolder, viewType);
                return viewHolder;
            }
        }
        // Unknown types get a bare View, so the RecyclerView still receives a holder.
        BaseViewHolder viewHolder = new BaseViewHolder(new View(AppContextHolder.getContext()));
        return viewHolder;
    }
}
