package com.velmefen.seeyou.reactivex.life;

import io.reactivex.z_2;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;

import re.r_2;

/**
 * @function 生命周期绑定器
 */
public class LifecycleBinder {

    @CheckReturnValue
    @Nonnull
    public static <T, R> LifecycleTransformer<T> bindLifecycle(@Nonnull z_2<R> untilEvent) {
        return new LifecycleTransformer<T>(untilEvent);
    }

    @CheckReturnValue
    @Nonnull
    public static <T, Integer> LifecycleTransformer<T> bindUntilValue(@Nonnull z_2<java.lang.Integer> lifecycle, @Nonnull java.lang.Integer value) {
        return bindLifecycle(filterEquals(lifecycle, value));
    }

    /**
     * value is final so the anonymous predicate can capture it.
     */
    private static z_2<java.lang.Integer> filterEquals(z_2<java.lang.Integer> in, final java.lang.Integer value) {
        return in.e2(new r_2<java.lang.Integer>() {
            @Override
            public boolean test(java.lang.Integer integer) throws Exception {
                return integer == value;
            }
        });
    }

}
