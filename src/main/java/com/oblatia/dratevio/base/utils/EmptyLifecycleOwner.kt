/*
 * Lifecycle that ignores added and removed observers and always reports RESUMED, so nothing
 * observing it is ever called and it never reaches DESTROYED.
 */
package com.oblatia.dratevio.base.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class EmptyLifecycleOwner : LifecycleOwner {

    private val emptyLifecycle = object : Lifecycle() {
        override fun addObserver(observer: LifecycleObserver) {
        }

        override fun removeObserver(observer: LifecycleObserver) {
        }

        override val currentState: State
            get() = State.RESUMED
    }

    override val lifecycle: Lifecycle
        get() = emptyLifecycle
}
