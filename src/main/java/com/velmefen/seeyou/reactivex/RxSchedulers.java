/*
 * Lazily created singleton that supplies one reusable transformer: upstream work subscribes on the
 * io scheduler and results arrive on the Android main thread. Callers fetch it through
 * getInstance().getTransformer() and can pass it through identity to get an
 * ObservableTransformer<T, T> for compose.
 */
package com.velmefen.seeyou.reactivex;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    private ObservableTransformer transformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    };

    /**
     * Returns its argument unchanged; it only retypes it to ObservableTransformer<T, T>.
     */
    public static <T> ObservableTransformer<T, T> identity(ObservableTransformer transformer) {
        return transformer;
    }

    public static RxSchedulers getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ObservableTransformer getTransformer() {
        return transformer;
    }

    private RxSchedulers() {
    }

    private static final class SingletonHolder {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialization makes that creation thread-safe.
         */
        private static final RxSchedulers INSTANCE = new RxSchedulers();
    }
}
