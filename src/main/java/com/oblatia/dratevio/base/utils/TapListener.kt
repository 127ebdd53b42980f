package com.oblatia.dratevio.base.utils

import android.view.MotionEvent

/**
 * Every method defaults to false, so implementers override only the taps they handle and the rest
 * stay unconsumed.
 */
interface TapListener {

    /**
     * @see SimpleOnGestureListener.onSingleTapConfirmed
     * @param e The down motion event of the single tap.
     * @return True if the event was consumed, otherwise false.
     */
    fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // GestureDetector sends this only after the double-tap timeout passes without a second
        // tap, so it is not sent for a double tap.
        return false
    }

    /**
     * @see SimpleOnGestureListener.onDoubleTap
     * @param e The down motion event associated with the double tap.
     * @return True if the event was consumed, otherwise false.
     */
    fun onDoubleTap(e: MotionEvent): Boolean {
        return false
    }

    /**
     * @see SimpleOnGestureListener.onSingleTapUp
     * @param e The up motion event of the single tap.
     * @return True if the event was consumed, otherwise false.
     */
    fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

}
