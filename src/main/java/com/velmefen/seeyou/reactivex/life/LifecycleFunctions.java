package com.velmefen.seeyou.reactivex.life;

import java.util.concurrent.CancellationException;

import re.o_2;
import re.r_2;

final class LifecycleFunctions {
    private LifecycleFunctions() {
        // Also blocks creating an instance through reflection.
        throw new AssertionError("No instances!");
    }

    final static o_2<Throwable, Boolean> outsideLifecycleHandler = new o_2<Throwable, Boolean>() {
        @Override
        public Boolean apply(Throwable throwable) throws Exception {
            // Only OutsideLifecycleException maps to TRUE.
            if (throwable instanceof OutsideLifecycleException) {
                return Boolean.TRUE;
            }
            // Any other throwable goes to a_2.a; FALSE is returned only if that call returns.
            io.reactivex.exceptions.a_2.a(throwable);
            return Boolean.FALSE;
        }
    };

    final static r_2<Boolean> truePredicate = new r_2<Boolean>() {
        @Override
        public boolean test(Boolean value) throws Exception {
            // Unboxing a null Boolean here throws NullPointerException.
            return value;
        }
    };

    final static o_2<Object, io.reactivex.a_2> cancellationMapper = new o_2<Object, io.reactivex.a_2>() {
        @Override
        public io.reactivex.a_2 apply(Object ignored) throws Exception {
            // The emitted item is ignored; each one maps to a new CancellationException.
            return io.reactivex.a_2.N(new CancellationException());
        }
    };
}
