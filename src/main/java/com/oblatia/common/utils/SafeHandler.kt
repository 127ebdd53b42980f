/*
 * A Handler subclass that observes its owner's lifecycle. Pending work is cleared in onDestroy,
 * and dispatchMessage skips anything delivered once the state is DESTROYED. The other lifecycle
 * overrides only call the defaults.
 */
package com.oblatia.common.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver

/**
 * lifecycle 销毁之后不执行任何方法，只标记方法不会执行的情况
 * @property owner LifecycleOwner
 */
open class SafeHandler(
    val owner: LifecycleOwner,
    looper: Looper = Looper.getMainLooper()
) : Handler(looper), DefaultLifecycleObserver {

    init {
        owner.lifecycle.addObserver(this)
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        removeCallbacksAndMessages(null)
    }

    override fun dispatchMessage(msg: Message) {
        // Covers messages posted after destruction: such a post still queues, but this check drops
        // it when it is delivered.
        if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            super.dispatchMessage(msg)
        }

    }
}
