package com.oblatia.framework.summer.data.impl;

import android.content.Context;

import com.quavolix.calendar.procotol.router.impl.CalendarRouterMainImpl;

/**
 * What ProtocolInterpreter creates for the "CalendarRouterMain" protocol asked for as
 * CalendarRouterProtocol: the calendar module's implementation registered under that name, which
 * declares the same methods as this interface but one.
 */
public class CalendarRouterProtocol extends CalendarRouterMainImpl implements com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol {

    /**
     * The implementation has no such method and nothing calls it through this protocol; the mode
     * change statistics are sent by IdentifyModeManager itself.
     */
    @Override
    public void modeChangeBi(Context context) {
    }
}
