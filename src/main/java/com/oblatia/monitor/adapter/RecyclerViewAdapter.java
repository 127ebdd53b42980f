/*
 * Backs a RecyclerView with a list of ListItem entries, each carrying a view type and a data
 * payload. View holders come from an optional ViewHolderFactory, with DefaultViewHolder used when
 * no factory is set or it returns null. Binding reads the holder's generic superclass argument to
 * decide whether the item's data is passed through. The data mutators notify the RecyclerView of
 * what changed and return the adapter for chaining.
 */
package com.oblatia.monitor.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.holder.ViewHolderFactory;

import com.oblatia.monitor.bean.ListItem;
import com.oblatia.monitor.utils.CollectionUtils;
import com.oblatia.monitor.viewholder.BaseViewHolder;
import com.oblatia.monitor.viewholder.DefaultViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List<ListItem> items = new ArrayList<>();
    private ViewHolderFactory viewHolderFactory;

    /**
     * Appends by inserting at the current size, so it shares insertData's empty-input and
     * notification rules.
     */
    public RecyclerViewAdapter addAll(List<ListItem> appendItems) {
        return insertData(appendItems, items.size());
    }

    /**
     * Swaps in a fresh list rather than clearing the current one, so a list handed in through
     * setData is left untouched.
     */
    public void clearData() {
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, so this.items is the adapter's own list. A null or empty
     * input returns before any change. Insertion happens only when 0 <= pos <= size; otherwise
     * nothing changes. Example: with 3 items, pos 3 appends and notifies range (3, n).
     */
    public RecyclerViewAdapter insertData(List<ListItem> items, int pos) {
        if (CollectionUtils.isEmpty(items)) {
            return this;
        }
        if (pos >= 0 && pos <= this.items.size()) {
            this.items.addAll(pos, items);
            notifyItemRangeInserted(pos, items.size());
        }
        return this;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The data type is the first type argument of the holder's direct generic superclass, e.g.
        // a holder extending BaseViewHolder<Foo> yields Foo. A holder whose superclass is not
        // parameterized throws.
        Class<?> entityClass = null;
        Type superclass = holder.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            entityClass = (Class<?>) ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            throw new RuntimeException("ViewHolder must be generic class");
        }
        Object data = items.get(position).data;
        // Data that is not an instance of that type, including null, is bound as null.
        holder.bind(position, entityClass.isInstance(data) ? data : null);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewHolderFactory == null) {
            return new DefaultViewHolder(parent, this);
        }
        BaseViewHolder holder = viewHolderFactory.createViewHolder(parent, viewType, this);
        if (holder == null) {
            return new DefaultViewHolder(parent, this);
        }
        return holder;
    }

    /**
     * Keeps the caller's list reference as-is, and null becomes an empty list so getItemCount and
     * getItemViewType never see null.
     */
    public RecyclerViewAdapter setData(List<ListItem> items) {
        this.items = items;
        if (items == null) {
            this.items = new ArrayList<>();
        }
        notifyDataSetChanged();
        return this;
    }

    public RecyclerViewAdapter setViewHolderFactory(ViewHolderFactory viewHolderFactory) {
        this.viewHolderFactory = viewHolderFactory;
        return this;
    }

}
