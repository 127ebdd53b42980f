/*
 * Turns raw touch events into tap callbacks. The caller feeds every MotionEvent through
 * handleTouchEvent to a GestureDetector built at construction. The detector's single-tap,
 * confirmed-tap and double-tap results are forwarded to whichever TapListener is set at that
 * moment. Down and up events must both pass through, or no tap is recognised.
 */
package com.oblatia.dratevio.base.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

class GestureHandler(val context: Context) {

    private var listener: TapListener? = null
    /**
     * Each override asks the current listener first; with no listener it falls back to the
     * SimpleOnGestureListener default, so a null listener consumes no taps.
     */
    private var gestureDetector: GestureDetector? = GestureDetector(context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    if (listener != null) {
                        return listener!!.onDoubleTap(e)
                    }
                    return super.onDoubleTap(e)
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    if (listener != null) {
                        return listener!!.onSingleTapConfirmed(e)
                    }
                    return super.onSingleTapConfirmed(e)
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if (listener != null) {
                        return listener!!.onSingleTapUp(e)
                    }
                    return super.onSingleTapUp(e)
                }
            })

    /**
     * Handle the touch event.
     * @param event The event to handle.
     * @return True only if this [GestureHandler] handled the event,
     * otherwise false.
     */
    fun handleTouchEvent(event: MotionEvent): Boolean {
        // The detector is assigned at construction, so this normally forwards; the false branch
        // reports the event as unhandled.
        return if (this.gestureDetector != null) {
            this.gestureDetector!!.onTouchEvent(event)
        } else {
            false
        }
    }

    fun setListener(listener: TapListener?) {
        this.listener = listener
    }
}
