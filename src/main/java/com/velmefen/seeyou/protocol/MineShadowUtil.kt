/*
 * Obtains a CalendarMineProtocol implementation from the default ProtocolInterpreter, asking the
 * interpreter again on each call.
 */
package com.velmefen.seeyou.protocol

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol
import com.oblatia.framework.summer.ProtocolInterpreter

object MineShadowUtil {
    @JvmStatic
    fun toCalendar(): CalendarMineProtocol {
        return ProtocolInterpreter.getDefault().create(CalendarMineProtocol::class.java)
    }
}
