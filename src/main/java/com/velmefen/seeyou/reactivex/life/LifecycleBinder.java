/*
 * Builds LifecycleTransformer instances that end a stream as soon as a lifecycle observable emits.
 * bindUntilValue first narrows an integer lifecycle stream with filterEquals, so only matching
 * events end the stream.
 */
package com.velmefen.seeyou.reactivex.life;

import io.reactivex.Observable;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;

import io.reactivex.functions.Predicate;

/**
 * @function 生命周期绑定器
 */
public class LifecycleBinder {

    @CheckReturnValue
    @Nonnull
    public static <T, R> LifecycleTransformer<T> bindLifecycle(@Nonnull Observable<R> untilEvent) {
        return new LifecycleTransformer<T>(untilEvent);
    }

    @CheckReturnValue
    @Nonnull
    public static <T, Integer> LifecycleTransformer<T> bindUntilValue(@Nonnull Observable<java.lang.Integer> lifecycle, @Nonnull java.lang.Integer value) {
        // Only emissions that pass filterEquals reach the transformer, so other lifecycle values
        // never end the stream.
        return bindLifecycle(filterEquals(lifecycle, value));
    }

    private static Observable<java.lang.Integer> filterEquals(Observable<java.lang.Integer> in, final java.lang.Integer value) {
        return in.filter(new Predicate<java.lang.Integer>() {
            @Override
            public boolean test(java.lang.Integer integer) throws Exception {
                return integer == value;
            }
        });
    }

}
