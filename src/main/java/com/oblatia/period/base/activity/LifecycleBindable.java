package com.oblatia.period.base.activity;

import io.reactivex.ObservableTransformer;

/**
 * A screen that publishes its lifecycle as numbers (0 create, 1 resume, 2 pause, 3 stop,
 * 4 destroy) and can end a stream when one of them comes.
 */
public interface LifecycleBindable {

    /**
     * A transformer that completes the stream once the screen reaches the given event.
     */
    ObservableTransformer bindUntilEvent(Integer event);
}
