/*
 * Keeps weak references to `ToolListener` objects plus a single pending flag.
 * `markPendingAndNotify` sets the flag and sends `onToolsChanged`; the cancel, reset and flush
 * methods clear it and send `onRefresh`, and the two flush methods do so only when it was set.
 * Notify loops prune references whose listener has been collected. `CopyOnWriteArrayList`
 * iterators work on a snapshot, so removing entries inside these loops does not throw.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong

import com.oblatia.yunyuhome.ToolListener
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

object TaiDongListenerRegistry {
    var isPendingFlag: Boolean = false

    fun isPending(): Boolean {
        return isPendingFlag
    }

    /**
     * 已注册监听器的弱引用列表
     */
    val listeners = CopyOnWriteArrayList<WeakReference<ToolListener>>()



    /**
     * 清除待发标志，并通知所有监听器刷新
     */
    fun cancelPendingNotify() {
        isPendingFlag = false
        notifyListenersStopped()
    }

    fun addListener(listener: ToolListener) {
        // Removing first keeps the same listener from being registered twice.
        removeListener(listener)
        listeners.add(WeakReference(listener))
    }

    fun markPendingAndNotify() {
        // Repeated calls before the flag is cleared send `onToolsChanged` only once.
        if (!isPendingFlag) {
            isPendingFlag = true
            notifyListenersStarted()
        }
    }

    fun notifyListenersStarted() {
        for (wrf in listeners) {
            if (wrf.get() == null) {
                listeners.remove(wrf)
            } else {
                wrf.get()?.onToolsChanged()
            }
        }
    }

    fun notifyListenersStopped() {
        for (wrf in listeners) {
            if (wrf.get() == null) {
                listeners.remove(wrf)
            } else {
                wrf.get()?.onRefresh()
            }
        }
    }

    fun removeListener(listener: ToolListener) {
        for (wrf in listeners) {
            // Also drops references whose listener is gone; matching uses equality on the
            // referent.
            if (wrf.get() == null || wrf.get() == listener) {
                listeners.remove(wrf)
            }
        }
    }

    // 清除待发标志，并通知所有监听器刷新
    fun resetPendingNotify() {
        isPendingFlag = false
        notifyListenersStopped()
    }

    // 如果标志已设置，则清除标志并通知所有监听器刷新
    fun flushPendingIfFlagged() {
        if (isPendingFlag) {
            isPendingFlag = false
            notifyListenersStopped()
        }
    }

    // 如果标志已设置，则清除标志并通知所有监听器刷新
    fun flushPendingIfSet() {
        if (isPendingFlag) {
            isPendingFlag = false
            notifyListenersStopped()
        }
    }


}
