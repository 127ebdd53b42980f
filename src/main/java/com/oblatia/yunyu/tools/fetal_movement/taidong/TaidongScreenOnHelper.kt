/*
 * Keeps the activity window awake while the registry reports pending work and the activity is
 * visible. register adds it as both lifecycle observer and registry listener. onToolsChanged turns
 * the flag on, and onRefresh or ON_STOP turns it off. ON_START turns it back on if work is still
 * pending, and ON_DESTROY unregisters it.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong

import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.oblatia.yunyuhome.ToolListener
import com.oblatia.sdk.core.Logger2

class TaidongScreenOnHelper(private val activity: FragmentActivity) : LifecycleObserver, ToolListener {
    /**
     * Cached so window flags change only when the value changes, which makes repeated on or off
     * calls no-ops.
     */
    private var screenOn: Boolean = false

    fun setScreenOn(value: Boolean) {
        if (screenOn != value) {
            screenOn = value
            Logger2.debug(TAG, "setScreenOn:$value")
            if (value) {
                val window: Window? = activity.window
                window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                val window: Window? = activity.window
                window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }

    fun register() {
        // A destroyed lifecycle delivers no more events, so registering then would leave this
        // helper in the registry with no ON_DESTROY to remove it.
        if (activity.lifecycle.currentState !== Lifecycle.State.DESTROYED) {
            activity.lifecycle.addObserver(this)
            TaiDongListenerRegistry.addListener(this)

            // If the activity is already started, addObserver has already run onActivityStart and
            // set the flag, so this call is then a no-op.
            if (TaiDongListenerRegistry.isPending()) {
                onToolsChanged()
            }
        }
    }

    override fun onRefresh() {
        Logger2.debug(TAG, "onTaidongStopWork")
        setScreenOn(false)
    }

    override fun onToolsChanged() {
        Logger2.debug(TAG, "onTaidongStartWork")
        // A background activity is skipped here; ON_START sets the flag later if work is still
        // pending.
        if (activity.lifecycle.currentState === Lifecycle.State.STARTED || activity.lifecycle.currentState === Lifecycle.State.RESUMED) {
            setScreenOn(true)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        TaiDongListenerRegistry.removeListener(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityStart() {
        if (TaiDongListenerRegistry.isPending()) {
            setScreenOn(true)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStop() {
        setScreenOn(false)
    }

    companion object {
        private val TAG: String = "TaidongScreenOnHelper"
    }
}
