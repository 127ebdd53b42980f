/*
 * Observer that ignores values and completion and only logs errors, prefixing the message with key
 * when one is set; it registers nothing with DisposableManager, so its subscription ends only by
 * completion, error or an upstream binding.
 */
package com.quavolix.calendar.controller.reactivex;

import android.text.TextUtils;

import com.oblatia.sdk.core.Logger2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 仅当进程发生异常的时候进行打印log。不做阻塞进程的操作
 */
public class ErrorLogObserver<T> implements Observer<T> {

    private final static String TAG = "ObservableSubscriber";
    private String key;

    public ErrorLogObserver(String key) {
        this.key = key;
    }

    public ErrorLogObserver() {
    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        // The no-argument constructor leaves key null, so errors take the plain branch.
        if (!TextUtils.isEmpty(key)) {
            Logger2.error(TAG, "====== ~~~~~ -----   " + key + "  ==== " + t.toString());
        } else {
            Logger2.error(TAG, t.toString());
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
    }

    @Override
    public void onComplete() {

    }
}
