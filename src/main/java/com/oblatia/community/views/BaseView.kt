/*
 * A frame layout base that ties EventBus registration to window attachment. Subclasses opt in by
 * overriding isEventBusEnabled, which registers them when attached and unregisters them when
 * detached.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import org.greenrobot.eventbus.EventBus

/**
 * 自定义基础view封装 eventbus
 */
open class BaseView : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {}

    open fun isEventBusEnabled(): Boolean {
        return false
    }

    open fun unregisterEventBus() {
        // The check lets detach run for views that never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    open fun registerEventBus() {
        // The isRegistered check stops a second registration when this method was already called
        // directly.
        if (isEventBusEnabled() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isEventBusEnabled()) {
            registerEventBus()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterEventBus()
    }
}
