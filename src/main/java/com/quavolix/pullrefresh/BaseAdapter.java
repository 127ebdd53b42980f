/*
 * Keeps a list of items for a RecyclerView adapter in step with the view: each insert or remove
 * changes the list at once on the calling thread, then posts the matching notify call to the main
 * thread. The adapter also serves as the ItemClickListener given to holders, and passes every
 * click or long click on to its registered listeners in the order they were added.
 */
package com.quavolix.pullrefresh;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.pullrefresh.BaseViewHold.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, H extends BasePtrViewHold> extends
        RecyclerView.Adapter<H>
        implements ItemClickListener {

    /**
     * Created on the first addItemListener call, so it stays null and dispatch does nothing until
     * then; a listener added twice is called twice.
     */
    private List<ItemClickListener> listeners;
    public List<T> data = new ArrayList<>();
    /**
     * Bound to the main looper so posted notify calls run on the UI thread, whatever thread
     * changed data.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 判断位置是否可用于插入或读取
     */
    private boolean isValidPosition(int position) {
        // Accepts 0 on an empty list, otherwise any position up to and including size; with 3
        // items, 3 passes and 4 fails.
        int size = data.size();
        if (size == 0 && position == 0) {
            return true;
        }
        return size > 0 && position <= size;
    }

    /**
     * 先更新数据源，再更新UI
     */
    public void insertItem(final int position, T item) {
        if (!isValidPosition(position)) {
            return;
        }
        data.add(position, item);
        // The list already holds the item when the posted notification runs, so the adapter's
        // count matches the insert.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(position);
            }
        });
    }


    public void addItem(T item) {
        // Appends: on an empty list the position is 0, which isValidPosition accepts.
        insertItem(data.size(), item);
    }

    /**
     * 先更新数据源，再更新UI
     */
    public void insertItems(int position, final List<T> items) {
        if (items == null) {
            return;
        }
        // When the list is empty the position is ignored and the change is reported at once rather
        // than posted.
        if (data.size() == 0) {
            data.addAll(items);
            //调用刷新全部
            notifyDataSetChanged();
        } else {
            if (position < 0 || position > data.size()) {
                // Out-of-range positions append, e.g. -1 on a 5-item list becomes 5.
                position = data.size();
            }
            //更新数据源
            data.addAll(position, items);
            final int start = position;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //更新UI
                    notifyItemRangeChanged(start, items.size());
                }
            });
        }
    }

    public void addItems(List<T> items) {
        insertItems(-1, items);
    }

    public void addItemListener(ItemClickListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void clearItemListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    protected void dispatchItemClick(View view, int position) {
        if (listeners != null) {
            for (ItemClickListener listener : listeners) {
                listener.onItemClick(view, position);
            }
        }
    }

    protected void dispatchItemLongClick(View view, int position) {
        if (listeners != null) {
            for (ItemClickListener listener : listeners) {
                listener.onItemLongClick(view, position);
            }
        }
    }

    public T getItem(int position) {
        if (isValidPosition(position)) {
            return data.get(position);
        }
        return null;
    }

    /**
     * Returns the live list, so changes made through it send no notifications.
     */
    public List<T> getData() {
        return data;
    }

    @Override
    public void onItemClick(View view, int position) {
        dispatchItemClick(view, position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        dispatchItemLongClick(view, position);
    }

    public void removeItemListener(ItemClickListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * A null list leaves data unchanged; otherwise data is emptied first, so addItems takes the
     * empty-list path and refreshes everything.
     */
    public void setData(List<T> items) {
        if (items != null) {
            data.clear();
        }
        addItems(items);
    }

    /**
     * 先更新数据源，再更新UI
     */
    public void removeData(final int position) {
        if (!isValidPosition(position)) {
            return;
        }
        //更新数据源
        data.remove(position);
        handler.post(new Runnable() {
            @Override
            public void run() {
                //更新UI
                notifyItemRemoved(position);
            }
        });
    }
}
