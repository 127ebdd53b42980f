/*
 * A RecyclerView that watches touches before passing them on. It saves the raw screen point of
 * each press, and on release at a different point it sends both points through
 * CalendarController2.
 */
package com.quavolix.calendar.summary.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.quavolix.calendar.controller.CalendarController2

class CalendarRecyclerView(
    context: Context,
    attrs: AttributeSet?
) :
    RecyclerView(
        context, attrs
    ) {
    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev?.rawX ?: 0f
                downY = ev?.rawY ?: 0f
            }

            MotionEvent.ACTION_UP -> {
                upY = ev?.rawY ?: 0f
                upX = ev?.rawX ?: 0f
                // 抬起位置与按下位置不同时上报坐标
                if (upX - downX != 0f || upY - downY != 0f) {
                    CalendarController2.sendEventWithPublicType(
                        "rlhd_new_user", 2, floatArrayOf(
                            downX, downY, upX, upY
                        )
                    )
                }
            }
        }
        // Dispatch continues unchanged, so recording never consumes a touch.
        return super.dispatchTouchEvent(ev)
    }
}
