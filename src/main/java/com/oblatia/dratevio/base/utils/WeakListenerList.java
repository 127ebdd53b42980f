/*
 * Keeps listeners through weak references, so registering a listener does not keep it alive.
 * Cleared references are pruned whenever the list is walked, and identity (==) decides duplicates
 * and removals.
 */
package com.oblatia.dratevio.base.utils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeakListenerList<T> {
    /**
     * Iteration walks a snapshot, so entries can be removed, even from inside a callback, during a
     * loop without error; changes made mid-loop are not seen by that loop.
     */
    private final List<WeakReference<T>> items = new CopyOnWriteArrayList<>();

    public void add(T item) {
        addUnique(item, true);
    }

    public void addUnique(final T item, boolean unique) {
        for (WeakReference<T> t : items) {
            T it = t.get();
            // Re-adding an item that is already present moves it to the end instead of storing it
            // twice.
            if (it == null || (unique && it == item)) {
                items.remove(t);
            }
        }
        items.add(new WeakReference<>(item));
    }

    public void clear() {
        items.clear();
    }

    public boolean anyMatch(Predicate<T> predicate) {
        // A null predicate matches nothing; the walk stops at the first match, so cleared entries
        // after it wait for a later walk.
        boolean match = false;
        for (WeakReference<T> t : items) {
            final T v = t.get();
            if (v == null) {
                items.remove(t);
            } else if (predicate != null && predicate.test(v)) {
                match = true;
                break;
            }
        }
        return match;
    }

    public void forEachItem(Action<T> consumer) {
        for (WeakReference<T> t : items) {
            final T v = t.get();
            if (v == null) {
                items.remove(t);
            } else if (consumer != null){
                consumer.accept(v);
            }
        }
    }

    public void remove(final T item) {
        for (WeakReference<T> t : items) {
            T it = t.get();
            if (it == null || it == item) {
                items.remove(t);
            }
        }
    }

    public interface Predicate<T> {
        /**
         * Returns {@code true} if the input meets the criteria.
         *
         * @param input the object upon which the criteria should be tested.
         */
        boolean test(T input);
    }

    public interface Action<T> {
        void accept(T t);
    }
}
