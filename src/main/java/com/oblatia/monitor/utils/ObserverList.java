/*
 * Observer list without duplicates; a null observer is ignored on add.
 */
package com.oblatia.monitor.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者列表；notifyObservers 把每个观察者交给 Observer2 处理
 */
public class ObserverList<T> {
    private final List<T> observers = new ArrayList<>();

    public void addObserver(T observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(T observer) {
        observers.remove(observer);
    }

    public void notifyObservers(Observer2<T> notifier) {
        // Iterates a copy, so an observer may add or remove observers during notification without
        // a ConcurrentModificationException. Such changes apply from the next notify.
        for (T observer : new ArrayList<>(observers)) {
            notifier.onNotify(observer);
        }
    }

    public interface Observer2<T> {
        void onNotify(T t);
    }
}
