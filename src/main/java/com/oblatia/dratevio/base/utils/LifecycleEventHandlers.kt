package com.oblatia.dratevio.base.utils

/**
 * What AutoReleaseLifecycleObserver does itself on the owner's events other than destroy:
 * nothing; subclasses that care override the event's method.
 */
internal object LifecycleEventHandlers {
    fun handleCreate(observer: AutoReleaseLifecycleObserver) {}

    fun handleStart(observer: AutoReleaseLifecycleObserver) {}

    fun handleResume(observer: AutoReleaseLifecycleObserver) {}

    fun handlePause(observer: AutoReleaseLifecycleObserver) {}

    fun handleStop(observer: AutoReleaseLifecycleObserver) {}
}
