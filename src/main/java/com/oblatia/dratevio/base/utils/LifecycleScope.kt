/*
 * Coroutine scope on the main dispatcher that cancels itself when the given owner's lifecycle is
 * destroyed, so coroutines launched in it stop with the owner.
 */
package com.oblatia.dratevio.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive

class LifecycleScope(lifecycleOwner: LifecycleOwner) : CoroutineScope, LifecycleObserver {

    /**
     * CoroutineScope() adds a Job when the context has none; cancel() and isActive act on that
     * Job.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private val owner: LifecycleOwner

    init {
        owner = lifecycleOwner
        owner.lifecycle.addObserver(this)
    }

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Unregisters first so the owner keeps no reference to this scope.
        owner.lifecycle.removeObserver(this)
        if (isActive) {
            try {
                cancel()
            } catch (e: Throwable) {
                DratevioLog.logErrorThrowable("LifecycleScope", "cancel", e)
            }
        }
    }
}
