/*
 * Base adapter that is itself an ItemClickListener. Each click or long click that reaches it is
 * passed to every registered listener in the order they were added. The listener list stays null
 * until the first addListener, and dispatch does nothing while it is null. The same listener can
 * be added more than once, and removeListener removes one of its entries.
 */
package com.quavolix.calendar.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<H extends BaseViewHold> extends RecyclerView.Adapter<H> implements ItemClickListener{
    private List<ItemClickListener> listeners;

    public void addListener(ItemClickListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }

    }

    protected void dispatchItemClick(View view, int position) {
        if (listeners != null) {
            // If a listener adds or removes listeners during dispatch, this ArrayList iterator
            // throws ConcurrentModificationException.
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
                ItemClickListener listener = (ItemClickListener) iterator.next();
                listener.onItemClick(view, position);
            }
        }

    }

    protected void dispatchItemLongClick(View view, int position) {
        if (listeners != null) {
            Iterator iterator = listeners.iterator();

            while (iterator.hasNext()) {
                ItemClickListener listener = (ItemClickListener) iterator.next();
                listener.onItemLongClick(view, position);
            }
        }

    }

    public void removeListener(ItemClickListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }

    }

    /**
     * Subclasses override this to translate positions and then call super to reach the listeners.
     */
    @Override
    public void onItemClick(View view, int position) {
        dispatchItemClick(view, position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        dispatchItemLongClick(view, position);
    }

}
