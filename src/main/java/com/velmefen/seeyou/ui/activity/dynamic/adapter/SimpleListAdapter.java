/*
 * Base ListView adapter that inflates one layout for every row and passes each row's item and
 * ItemHolder to the subclass's bindView. A null list given to the constructor becomes an empty
 * one. Any other list is kept by reference, so setItems, which clears and refills the held list,
 * also changes the caller's list.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.IdRes;

import com.oblatia.framework.skin.ViewFactory;

import java.util.ArrayList;
import java.util.List;

abstract public class SimpleListAdapter<T,V extends SimpleListAdapter.ItemHolder> extends BaseAdapter {

    private List<T> items;
    private int layoutRes;

    public SimpleListAdapter(int layoutRes, List<T> items) {
        this.layoutRes = layoutRes;
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setItems(List<T> items) {
        // When given the held list itself, clear() would empty the source before addAll, so a
        // fresh copy is taken instead.
        if (items != this.items) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the item's hashCode, so equal items share an id.
        return items.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // Only newly inflated rows get a new holder; recycled rows reuse the one stored in their
        // tag.
        if (null == convertView) {
            convertView = ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(layoutRes, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        T item = getItem(position);
        bindView(holder, item);
        return convertView;
    }

    abstract public void bindView(ItemHolder holder, T item);

    public static class ItemHolder {
        View itemView;

        ItemHolder(View v) {
            this.itemView = v;
        }

        /**
         * The cast is unchecked, so a view of another type fails with ClassCastException where the
         * caller assigns the result.
         */
        public <T extends View> T findView(@IdRes int id) {
            T view = (T) itemView.findViewById(id);
            return view;
        }
    }

}
