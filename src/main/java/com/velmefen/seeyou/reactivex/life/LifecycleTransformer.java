package com.velmefen.seeyou.reactivex.life;

import io.reactivex.BackpressureStrategy;
import io.reactivex.e0_2;
import io.reactivex.f0_2;
import io.reactivex.g_2;
import io.reactivex.h_2;
import io.reactivex.i0_2;
import io.reactivex.j_2;
import io.reactivex.o0_2;
import io.reactivex.p0_2;
import io.reactivex.p_2;
import io.reactivex.q_2;
import io.reactivex.w;
import io.reactivex.x_2;
import io.reactivex.z_2;

import org.reactivestreams.o_2;

/**
 * @function 生命周期转换器
 */
public final class LifecycleTransformer<T> implements f0_2<T, T>, p_2<T, T>, p0_2<T, T>, x_2<T, T>, h_2 {

    /**
     * The only state. It sets equals, hashCode and toString.
     */
    final z_2<?> lifecycle;

    /**
     * Package-private, so code outside this package gets instances through LifecycleBinder.
     */
    LifecycleTransformer(z_2<?> lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * Each override applies the same lifecycle source to one kind of upstream.
     */
    @Override
    public e0_2<T> a(z_2<T> upstream) {
        return upstream.j6(this.lifecycle);
    }

    @Override
    public g_2 b(io.reactivex.a_2 upstream) {
        // Lifecycle items are mapped through cancellationMapper, so each becomes a
        // CancellationException.
        return io.reactivex.a_2.f(upstream, this.lifecycle.u2(LifecycleFunctions.cancellationMapper));
    }

    @Override
    public w<T> c(q_2<T> upstream) {
        return upstream.t1(this.lifecycle.g2());
    }

    @Override
    public o_2<T> d(j_2<T> upstream) {
        // The lifecycle is converted with BackpressureStrategy.LATEST.
        return upstream.N6(this.lifecycle.T6(BackpressureStrategy.LATEST));
    }

    @Override
    public o0_2<T> e(i0_2<T> upstream) {
        return upstream.c1(this.lifecycle.h2());
    }


    /**
     * Two transformers are equal when their lifecycle sources are equal, whatever T is.
     */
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
        // Matches equals, which compares only lifecycle.
        return this.lifecycle.hashCode();
    }

    @Override
    public String toString() {
        return "LifecycleTransformer{observable=" + this.lifecycle + '}';
    }
}
