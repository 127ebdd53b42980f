/*
 * Process-wide registry that groups Disposables into CompositeDisposables by string key, so one
 * group can be cancelled with dispose(key) or every group with disposeAll. KeyedObserver feeds it
 * from onSubscribe when it has a key. The static helpers build Observables from the two source
 * base classes and apply the shared scheduler transformer before subscribing. Every map access
 * runs under this instance's lock.
 */
package com.quavolix.calendar.controller.reactivex;

import android.os.Debug;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.velmefen.seeyou.reactivex.RxSchedulers;
import com.oblatia.period.base.activity.LifecycleBindable;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * 订阅管理类
 */
public class DisposableManager {
    // 以key-value的方式保存订阅
    private ArrayMap<String, CompositeDisposable> subscriptions;
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile DisposableManager instance;

    private DisposableManager() {
        subscriptions = new ArrayMap<>();
    }

    /**
     * The Disposable is tracked only if the observer was built with a non-empty key.
     */
    public static <T> void subscribe(SingleValueObservable<T> ob, KeyedObserver<T> observer) {
        Observable.create(ob).compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer())).subscribe(observer);
    }

    /**
     * Like subscribe, but the activity's lifecycle binding can also end the stream; nothing is
     * registered with the manager here.
     */
    public static <T> void subscribeWithLifecycle(LifecycleBindable activity, CallbackObservable<T> ob, ErrorLogObserver<T> observer) {
        Observable.create(ob).compose(RxSchedulers.identity(RxSchedulers.getInstance().getTransformer())).compose(
                RxSchedulers.identity(activity.bindUntilEvent(4))).subscribe(observer);
    }

    public static DisposableManager getInstance() {
        if (instance == null) {
            synchronized (DisposableManager.class) {
                if (instance == null) {
                    instance = new DisposableManager();
                }
            }
        }
        return instance;
    }

    // 确保每一个key都有一个容器来存放Disposable
    private synchronized boolean ensureEntry(String key) {
        if (subscriptions.get(key) == null) {
            CompositeDisposable group = new CompositeDisposable();
            subscriptions.put(key, group);
        }
        return true;
    }

    // 将Disposable按key放入subscriptions
    public void add(String key, Disposable c) {
        // Already-disposed Disposables are dropped instead of stored.
        if (!c.isDisposed()) {
            if (ensureEntry(key)) {
                synchronized (this) {
                    subscriptions.get(key).add(c);
                }
            }
        }
    }

    public synchronized void dispose(String key) {
        if (subscriptions == null || subscriptions.isEmpty()) {
            return;
        }
        if (subscriptions.containsKey(key)) {
            CompositeDisposable group = subscriptions.get(key);
            if (group != null && !group.isDisposed()) {
                group.dispose();
            }
            // The key is removed, not just disposed: a disposed CompositeDisposable disposes
            // anything added to it later, so the next add for this key needs a fresh group.
            subscriptions.remove(key);
        }
    }

    public synchronized void disposeAll() {
        if (subscriptions == null || subscriptions.isEmpty()) {
            return;
        }
        for (String key : subscriptions.keySet()) {
            CompositeDisposable group = subscriptions.get(key);
            if (group != null && !group.isDisposed()) {
                group.dispose();
            }
        }
        // Clearing after disposing lets later adds for any key start new groups.
        subscriptions.clear();
    }


    /**
     * 在使用RxJava2的时候，errorConsumer做debug时使用，在逻辑不对时抛出异常
     */
    public static class DebugErrorConsumer implements Consumer<Throwable> {

        private String tag;

        public DebugErrorConsumer(String tag) {
            this.tag = tag;
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            // Throws only while a debugger is attached; otherwise the error is silently swallowed.
            if (Debug.isDebuggerConnected()) {
                // With tag "load" the message is "load----- >" followed by the throwable's
                // toString; an empty tag drops the prefix.
                throw new RuntimeException((TextUtils.isEmpty(tag) ? "" : (tag + "----- >")) + throwable.toString());
            }
        }
    }
}
