package com.velmefen.seeyou.ui.activity.community.util

import android.view.MotionEvent

interface TouchInterceptor {
    /**
     *
     * @param event MotionEvent
     * @return true：拦截事件
     *          false：不拦截事件
     */
    fun interceptTouch(event: MotionEvent):Boolean{
        // Default never intercepts; implementers override to return true and claim the event.
        return false
    }
}
