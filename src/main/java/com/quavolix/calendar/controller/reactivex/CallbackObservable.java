/*
 * Passes the emitter straight to a subclass's emit, skipping it when the subscriber disposed
 * before subscription ran; emit alone decides what to send and must signal completion or errors
 * itself.
 */
package com.quavolix.calendar.controller.reactivex;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 自定义的被观察者，提供监听
 *
 * @param <T> 发射器发出的数据类型
 */
public abstract class CallbackObservable<T> implements ObservableOnSubscribe<T> {

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        if (emitter.isDisposed()) {
            return;
        }
        emit(emitter);
    }

    protected abstract void emit(ObservableEmitter<T> emitter);
}
