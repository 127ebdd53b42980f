/*
 * Base observer that does nothing with values and carries two separate keys: key registers the
 * subscription with DisposableManager so it can be cancelled by group, while errorKey only
 * prefixes logged errors.
 */
package com.quavolix.calendar.controller.reactivex;

import android.text.TextUtils;

import com.oblatia.sdk.core.Logger2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 订阅者基类，打印当前处于观察者模式中的log
 */
public class KeyedObserver<T> implements Observer<T> {

    private final static String TAG = "ObservableSubscriber";
    private String errorKey;    // 打印log使用的key
    private String key;        // 放入订阅管理中使用的key

    public KeyedObserver(String key, String errorKey) {
        // With only key given, errorKey stays null, so errors are logged without a prefix even
        // though the subscription is tracked.
        this(key);
        this.errorKey = errorKey;
    }

    public KeyedObserver(String key) {
        this.key = key;
    }

    public KeyedObserver() {
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        if (!TextUtils.isEmpty(errorKey)) {
            Logger2.error(TAG, "====== ~~~~~ -----   " + errorKey + "  ==== " + t.toString());
        } else {
            Logger2.error(TAG, t.toString());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Without a key the Disposable is kept nowhere, and only completion or an error ends it.
        if (!TextUtils.isEmpty(key)) {
            DisposableManager.getInstance().add(key, d);
        }
    }

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onComplete() {

    }
}
