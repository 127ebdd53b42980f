/*
 * Ties an object to a LifecycleOwner: it registers itself as that owner's observer and,
 * optionally, as an EventBus subscriber, and forwards each lifecycle callback to an overridable
 * no-argument hook. On destroy it unregisters both, drops pending main-thread posts and lets go of
 * the owner. It is itself a LifecycleOwner that reports the owner's lifecycle, or an
 * EmptyLifecycleOwner's once the owner is cleared. Subclasses that override onDestroy must call
 * super.onDestroy for this release to happen.
 */
package com.oblatia.dratevio.base.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.oblatia.dratevio.base.debug.DebugLog
import org.greenrobot.eventbus.EventBus

open class AutoReleaseLifecycleObserver(
    context: LifecycleOwner,
    private val registerEventBus: Boolean = false
) : LifecycleOwner, DefaultLifecycleObserver {

    private var isDestroyed = false
    /**
     * Declared before init so it is already set when init reads lifecycle; properties and init
     * blocks run in declaration order.
     */
    private var owner: LifecycleOwner? = context

    private var handler: Handler? = null

    init {
        try {
            lifecycle.addObserver(this)
        } catch (e: Exception) {
            DebugLog.logError(
                this.javaClass.simpleName,
                "addLifecycleObserver", e
            )
        }

        try {
            if (registerEventBus) {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
            }
        } catch (e: Exception) {
            DebugLog.logError(
                this.javaClass.simpleName,
                "registerEventBus", e
            )
        }
    }

    /**
     * Created on first use only, so an instance that never posts never allocates a Handler.
     */
    val mainHandler: Handler
        get() {
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            return handler!!
        }

    override val lifecycle: Lifecycle
        get() = owner?.lifecycle ?: EmptyLifecycleOwner().lifecycle

    fun isReleased(): Boolean {
        // isDestroyed is needed because after onDestroy the owner is gone and lifecycle reports
        // the empty lifecycle's RESUMED state.
        return isDestroyed || lifecycle.currentState == Lifecycle.State.DESTROYED
    }

    /**
     * True: onDestroy of the owner removes this observer by itself.
     */
    open fun isAutoRelease(): Boolean = true

    fun runOnMainThread(runnable: Runnable) {
        // On the main thread the runnable runs at once, inside this call; from other threads it is
        // queued, and it is dropped if onDestroy clears the handler first.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
            return
        }
        mainHandler.post(runnable)
    }

    override fun onCreate(owner: LifecycleOwner) = onCreate()

    override fun onStart(owner: LifecycleOwner) = onStart()

    override fun onResume(owner: LifecycleOwner) = onResume()

    override fun onPause(owner: LifecycleOwner) = onPause()

    override fun onStop(owner: LifecycleOwner) = onStop()

    override fun onDestroy(owner: LifecycleOwner) = onDestroy()

    open fun onCreate() {
        LifecycleEventHandlers.handleCreate(this)
    }

    open fun onDestroy() {
        // The flag makes repeated calls do nothing.
        if (!isDestroyed) {
            isDestroyed = true
            try {
                lifecycle.removeObserver(this)
            } catch (e: Exception) {
                DebugLog.logError(
                    this.javaClass.simpleName,
                    "addLifecycleObserver", e
                )
            }
            try {
                if (registerEventBus) {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().unregister(this)
                    }
                }
            } catch (e: Exception) {
                DebugLog.logError(
                    this.javaClass.simpleName,
                    "unregisterEventBus", e
                )
            }

            if (handler != null) {
                handler?.removeCallbacksAndMessages(null)
                handler = null
            }
            owner = null
        }
    }

    open fun onPause() {
        LifecycleEventHandlers.handlePause(this)
    }

    open fun onResume() {
        LifecycleEventHandlers.handleResume(this)
    }

    open fun onStart() {
        LifecycleEventHandlers.handleStart(this)
    }

    open fun onStop() {
        LifecycleEventHandlers.handleStop(this)
    }
}
