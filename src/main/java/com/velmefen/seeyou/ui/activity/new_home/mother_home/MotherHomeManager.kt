package com.velmefen.seeyou.ui.activity.new_home.mother_home

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub
import com.oblatia.app.common.event.ModeChangeEvent
import com.oblatia.framework.summer.ProtocolInterpreter
import org.greenrobot.eventbus.EventBus

/**
 * Switches the home screen over once the user has chosen mother mode.
 */
class MotherHomeManager {

    companion object {
        /**
         * Called by the identity setting pages after mother mode was saved: tells the home
         * screens that the mode is now mother mode, so they rebuild for it.
         */
        fun onMotherModeSet() {
            val mode = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub::class.java).getIdentifyModelValue_MOTHIER()
            EventBus.getDefault().post(ModeChangeEvent(mode))
        }
    }
}
