/*
 * RecyclerView adapter that holds its own copy of the items plus one trailing footer row.
 * getItemViewType maps the last position to -100 for the footer and every other position to the
 * item's data or item type. onCreateViewHolder and onBindViewHolder then send -100 to the footer
 * delegate, 68 to IntlSubscribeViewHolder, and any other type to the first item delegate whose
 * getItemType matches. setLocked flips the lock flag on subscribe tab items and rebinds every row.
 */
package com.velmefen.seeyou.ui.activity.main.intl_subscribe;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.ui.activity.main.intl_subscribe.viewmodel.IntlSubscribeViewHolder;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeBaseDelegate;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.IHomeData;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

public class IntlSubscribeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    Fragment fragment;
    IntlSubscribeDelegate delegate;

    /**
     * Filled by copying, so the caller's list can change without affecting the rows until
     * replaceItems runs.
     */
    private List<T> items = new ArrayList<>();
    private List<com.chad.library.adapter.base.AMultiAdapterDelegate> itemDelegates = new ArrayList<>();
    /**
     * Creates and binds the footer row, which is always bound with null data.
     */
    private HomeCardEmptyAdapter footerDelegate;
    private Object extra;

    public IntlSubscribeAdapter(Activity activity, Fragment fragment, List<T> items, Object extra) {
        this.activity = activity;
        this.fragment = fragment;

        if (items != null) {
            this.items.addAll(items);
        }
        this.extra = extra;
        footerDelegate = new HomeCardEmptyAdapter(fragment, this);
    }

    /**
     * Marks every HomeBaseDelegate in itemDelegates as checked; other kinds of delegate are left
     * as they are.
     */
    private void updateDelegateStates() {
        for (com.chad.library.adapter.base.AMultiAdapterDelegate itemDelegate : itemDelegates) {
            if (itemDelegate instanceof HomeBaseDelegate) {
                ((HomeBaseDelegate) itemDelegate).setChecked(true);
            }
        }
    }

    /**
     * 设置所有数据项的锁定状态
     *
     * @param isLocked true表示所有数据都被锁定，false表示所有数据都解锁
     */
    private void setItemsLocked(boolean isLocked) {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            // Only IntlSubscribeTabData items carry a lock flag; other items and null entries are
            // skipped.
            if (item != null && item instanceof IntlSubscribeTabData) {
                ((IntlSubscribeTabData) item).setLock(isLocked);
            }
        }
    }

    public int getExtraItemCount() {
        // The single extra row is the footer, so an empty item list still yields one row.
        return 1;
    }

    public void onPostBind() {
    }

    @Override
    public int getItemCount() {
        // For example, 3 items give a count of 4, and position 3 is the footer.
        return items.size() + getExtraItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // Checked first so the footer position never reaches items.get, which would be out of
            // range there.
            if (position == getItemCount() - 1) {
                return -100;
            }
            T t = items.get(position);
            {
                // An item that implements both interfaces uses getDataType, because this test
                // comes first.
                if (t instanceof IHomeData) {
                    return ((IHomeData) t).getDataType();
                }
                if (t instanceof MultiItemEntity) {
                    return ((MultiItemEntity) t).getItemType();
                }
            }
            // -1 is also returned when a lookup throws; onCreateViewHolder gives such types a
            // blank view.
            return -1;

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public void replaceItems(List<T> items) {
        try {
            // A null list leaves the current items in place. This method does not notify, so
            // callers must trigger the rebind themselves.
            if (items == null) return;
            if (!this.items.isEmpty()) {
                this.items.clear();
            }
            this.items.addAll(items);
            updateDelegateStates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Forwards the attachment so that each delegate gets the same RecyclerView as this
        // adapter.
        for (com.chad.library.adapter.base.AMultiAdapterDelegate itemDelegate : itemDelegates) {
            itemDelegate.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            int viewType = getItemViewType(position);
            if (viewType == -100) {
                footerDelegate.convert((BaseViewHolder) holder, null);
            } else if (viewType == 68) {
                MultiItemEntity bean = (MultiItemEntity) items.get(position);
                IntlSubscribeViewHolder viewHolder1 = (IntlSubscribeViewHolder) holder;
                viewHolder1.bindData((BaseViewHolder) holder, bean);
            } else {
                T item = items.get(position);

                if (item instanceof IHomeData) {
                    getItemViewType(position);
                } else if (item instanceof MultiItemEntity) {
                    // Stops at the first delegate whose type matches, so any later delegate with
                    // the same type is never used.
                    for (com.chad.library.adapter.base.AMultiAdapterDelegate itemDelegate : itemDelegates) {
                        if (itemDelegate.getItemType() == viewType) {
                            itemDelegate.convert((BaseViewHolder) holder, (MultiItemEntity) item);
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
        if (viewType == -100) {
            View emptyView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(footerDelegate.getLayoutId(), parent, false);
            BaseViewHolder viewHolder = new BaseViewHolder(emptyView);
            footerDelegate.onCreateViewHolder(viewHolder, viewType);
            return viewHolder;
        } else if (viewType == 68) {
            View view = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(IntlSubscribeViewHolder.getLayoutId(), parent, false);
            IntlSubscribeViewHolder viewHolder = new IntlSubscribeViewHolder(view, activity, fragment, this);
            viewHolder.createViewHolder(viewHolder, viewType);
            return viewHolder;
        } else {
            for (com.chad.library.adapter.base.AMultiAdapterDelegate itemDelegate : itemDelegates) {
                if (itemDelegate.getItemType() == viewType) {
                    View view = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(itemDelegate.getLayoutId(), parent, false);
                    BaseViewHolder viewHolder = new BaseViewHolder(view);
                    itemDelegate.onCreateViewHolder(viewHolder, viewType);
                    return viewHolder;
                }
            }
        }
        // Reached for -1 and for any type that no delegate claims, so the row shows an empty View
        // instead of failing.
        return new BaseViewHolder(new View(AppContextHolder.getContext()));
    }
    
    public void setLocked(boolean isLocked) {
        try {
            setItemsLocked(isLocked);
            // The lock flags change inside the items themselves, so every row is rebound to show
            // the new state.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
