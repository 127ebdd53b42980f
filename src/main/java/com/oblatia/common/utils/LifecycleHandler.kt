/*
 * Wraps a main-looper Handler and ties it to a LifecycleOwner: the constructor registers the
 * observer, and onDestroy drops pending work. The other overrides only call the defaults.
 */
package com.oblatia.common.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver

/**
 * 主线程 Handler，lifecycle 销毁时清除所有未执行的消息
 */
class LifecycleHandler(owner: LifecycleOwner) : DefaultLifecycleObserver {
    val handler = Handler(Looper.getMainLooper())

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
        // A null token removes every queued callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }
}
