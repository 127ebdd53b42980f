package com.velmefen.seeyou.reactivex;

import io.reactivex.e0_2;
import io.reactivex.f0_2;
import io.reactivex.z_2;

public class RxSchedulers {

    /**
     * One transformer instance, shared by every caller of getTransformer.
     */
    private f0_2 transformer = new f0_2() {
        @Override
        public e0_2 a(z_2 upstream) {
            return upstream
                    .G5(io.reactivex.schedulers.b.c())
                    .Y3(io.reactivex.android.schedulers.a_2.c());
        }
    };

    /**
     * Returns its argument unchanged; it only retypes it to f0_2<T, T>.
     */
    public static <T> f0_2<T, T> identity(f0_2 transformer) {
        return transformer;
    }

    public static RxSchedulers getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public f0_2 getTransformer() {
        return transformer;
    }

    private RxSchedulers() {
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialisation
     * guarantees it is built once.
     */
    private static final class SingletonHolder {
        private static final RxSchedulers INSTANCE = new RxSchedulers();
    }
}
