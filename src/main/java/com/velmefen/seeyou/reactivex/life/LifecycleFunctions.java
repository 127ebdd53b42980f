/*
 * Stateless function objects shared by the lifecycle transformers; the private constructor throws,
 * so no instance can be created through it.
 */
package com.velmefen.seeyou.reactivex.life;

import java.util.concurrent.CancellationException;

import io.reactivex.Completable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

final class LifecycleFunctions {
    private LifecycleFunctions() {
        throw new AssertionError("No instances!");
    }

    /**
     * Maps an error to a flag: an OutsideLifecycleException becomes TRUE, so that case reads as a
     * normal outcome instead of a failure.
     */
    final static Function<Throwable, Boolean> outsideLifecycleHandler = new Function<Throwable, Boolean>() {
        @Override
        public Boolean apply(Throwable throwable) throws Exception {
            if (throwable instanceof OutsideLifecycleException) {
                return Boolean.TRUE;
            }
            // Any other throwable goes to Exceptions.propagate; FALSE is returned only if that call returns.
            Exceptions.propagate(throwable);
            return Boolean.FALSE;
        }
    };

    /**
     * Passes a Boolean through as the filter result, so only TRUE values continue; a null value
     * fails when it is unboxed.
     */
    final static Predicate<Boolean> truePredicate = new Predicate<Boolean>() {
        @Override
        public boolean test(Boolean value) throws Exception {
            return value;
        }
    };

    /**
     * Turns any emission into a failing Completable carrying a CancellationException;
     * LifecycleTransformer uses it so a lifecycle event ends a Completable with an error.
     */
    final static Function<Object, Completable> cancellationMapper = new Function<Object, Completable>() {
        @Override
        public Completable apply(Object ignored) throws Exception {
            return Completable.error(new CancellationException());
        }
    };
}
