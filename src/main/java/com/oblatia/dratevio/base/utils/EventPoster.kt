/*
 * Wraps the default EventBus instance; register and unregister check isRegistered first, so a
 * repeated call does nothing instead of reaching the bus twice.
 */
package com.oblatia.dratevio.base.utils

import org.greenrobot.eventbus.EventBus

object EventPoster {

    @JvmStatic
    fun postEvent(event: Any) {
        EventBus.getDefault().post(event)
    }

    @JvmStatic
    fun registerSubscriber(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    @JvmStatic
    fun unregisterSubscriber(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
