/*
 * Calls startOnNext once, emits its result and completes; under RxJava 2 a null result or an
 * exception from startOnNext reaches the observer as onError instead.
 */
package com.quavolix.calendar.controller.reactivex;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 单个被观察者
 *
 * @param <T>
 */
public abstract class SingleValueObservable<T> implements ObservableOnSubscribe<T> {

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        if (null == emitter || emitter.isDisposed()) {
            return;
        }
        T value = startOnNext();
        emitter.onNext(value);
        emitter.onComplete();
    }

    protected abstract T startOnNext();
}
