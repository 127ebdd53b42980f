/*
 * Turns the home date picker's result into BabyModeController.DateSelectCallback calls, checking a
 * confirmed date against the pregnancy start first.
 */
package com.velmefen.seeyou.ui.activity.baby.controller

import android.app.Activity
import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol
import com.velmefen.seeyou.ui.activity.my.mode.ModeYuchanqiController
import com.oblatia.framework.summer.ProtocolInterpreter
import app.callback2.HomeDateListener
import java.util.Calendar

class HomeDialogListener(
    private val activity: Activity?,
    private val dialogListener: BabyModeController.DateSelectCallback?
) : HomeDateListener {


    override fun onScrollFinish(calendar: Calendar?) {
        // 滚轮回调

    }

    override fun onSelectedResult(bOk: Boolean, calendarEnd: Calendar?) {
        // 点击回调
        if (bOk) {
            val start = ProtocolInterpreter.getDefault().create(CalendarMineProtocol::class.java)
                .getPregnancyStartTime()
            // 校验失败则取消
            if (!ModeYuchanqiController.isValidPregnancyRange(
                    activity,
                    start,
                    calendarEnd
                )
            ) {
                dialogListener?.onCancel()
                return
            }
            // A null calendarEnd that passes validation is replaced by the current time.
            dialogListener?.onDateSelected(calendarEnd ?: Calendar.getInstance())
        } else {
            dialogListener?.onCancel()
        }
    }
}
