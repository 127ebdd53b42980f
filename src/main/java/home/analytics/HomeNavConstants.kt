/*
 * Holds fixed numeric codes and a helper that obtains a CalendarRouterMainStub from the default
 * ProtocolInterpreter and reads its identify model value as a string.
 */
package home.analytics

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub
import com.oblatia.framework.summer.ProtocolInterpreter

object HomeNavConstants {

    const val CODE_7 = 7
    const val CODE_19 = 19
    const val CODE_35 = 35
    const val CODE_63 = 63
    const val CODE_34 = 34
    const val CODE_72 = 72
    const val CODE_3 = 3
    const val CODE_4 = 4
    const val CODE_5 = 5
    const val CODE_6 = 6

    @JvmStatic
    fun openCalendarRouter(action: Int, plant: Int) {
        val calendarRouterMainStub =
            ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java)
        calendarRouterMainStub.getIdentifyModelValue().toString()
    }
}
