/*
 * Decides whether the leukorrhea feature applies by reading the cycle mode, the mode-two flag and
 * stored records from the shared CalendarController2 instance. A single controller is offered
 * through a lazily created companion instance.
 */
package com.quavolix.calendar.activity.leukorrhea.controller

import com.quavolix.calendar.controller.CalendarController2

/**
 *
 * 类描述：带下控制类
 */
class LeukorrheaController {
    /**
     * 带下整体开关
     */
    val isSupported: Boolean
        get() = true

    /**
     * 模式为1或3时返回false，否则按带下开关、整体开关和记录设置判断
     */
    val isLeukorrheaBlocked: Boolean
        get() {
            val mode = CalendarController2.getInstance().cycleManager.mode
            if (mode == 1
                || mode == 3
            )
                return false
            // Since isSupported always returns true, this yields true for every mode other than 1
            // and 3.
            return if (CalendarController2.getInstance().cycleManager.isModeTwo
                || isSupported
                || CalendarController2.getInstance().currentRecordManager.hasLeukorrheaRecord()
            ) {
                true
            } else {
                false
            }

        }

    companion object {
        /**
         * Kotlin's lazy uses synchronized initialisation by default, so the controller is built
         * once, on the first access to value.
         */
        val lazyInstance: Lazy<LeukorrheaController> = lazy { LeukorrheaController() }
    }
}
