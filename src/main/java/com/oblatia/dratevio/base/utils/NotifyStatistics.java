/*
 * Declares six static methods, one for each lifecycle event from ON_CREATE to ON_STOP, each taking
 * a DefaultLifecycleObserver. Every body is empty, so calling any of them does nothing beyond the
 * call itself, whatever event its annotation names.
 */
package com.oblatia.dratevio.base.utils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

public final class NotifyStatistics {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public static void handleCreate(DefaultLifecycleObserver observer) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public static void handleDestroy(DefaultLifecycleObserver observer) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public static void handlePause(DefaultLifecycleObserver observer) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public static void handleResume(DefaultLifecycleObserver observer) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void handleStart(DefaultLifecycleObserver observer) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public static void handleStop(DefaultLifecycleObserver observer) {
    }
}
