/*
 * Applies one lifecycle observable to each RxJava source type so that the upstream stops once the
 * lifecycle emits. Observable, Flowable, Maybe and Single use takeUntil against a suitably
 * converted lifecycle, while Completable races the upstream against an error signal. Equality and
 * hash code follow the wrapped lifecycle, so two transformers over the same observable compare
 * equal.
 */
package com.velmefen.seeyou.reactivex.life;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import org.reactivestreams.Publisher;

/**
 * @function 生命周期转换器
 */
public final class LifecycleTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

    /**
     * Shared by every apply overload; it is set once in the package-private constructor, which
     * LifecycleBinder calls.
     */
    final Observable<?> lifecycle;

    LifecycleTransformer(Observable<?> lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(this.lifecycle);
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // A Completable has no items to cut off, so ambArray lets whichever source signals first
        // win: if the lifecycle emits before upstream completes, the result fails with
        // CancellationException.
        return Completable.ambArray(upstream, this.lifecycle.flatMapCompletable(LifecycleFunctions.cancellationMapper));
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        // firstElement reduces the lifecycle to a Maybe, so its first emission ends the Maybe
        // upstream.
        return upstream.takeUntil(this.lifecycle.firstElement());
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // LATEST keeps only the newest lifecycle event if the subscriber lags, which is enough
        // because any event stops the upstream.
        return upstream.takeUntil(this.lifecycle.toFlowable(BackpressureStrategy.LATEST));
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // firstOrError means a lifecycle that completes without emitting makes the Single fail
        // with NoSuchElementException, while an emitted event fails it with CancellationException.
        return upstream.takeUntil(this.lifecycle.firstOrError());
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LifecycleTransformer<?> that = (LifecycleTransformer<?>) o;
        return this.lifecycle.equals(that.lifecycle);
    }

    @Override
    public int hashCode() {
        return this.lifecycle.hashCode();
    }

    @Override
    public String toString() {
        return "LifecycleTransformer{observable=" + this.lifecycle + '}';
    }
}
