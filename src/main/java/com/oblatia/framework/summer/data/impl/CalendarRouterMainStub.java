package com.oblatia.framework.summer.data.impl;

import com.quavolix.calendar.procotol.router.impl.CalendarRouterMainImpl;

/**
 * What ProtocolInterpreter creates for the "CalendarRouterMain" protocol asked for as
 * CalendarRouterMainStub: the calendar module's implementation registered under that name.
 */
public class CalendarRouterMainStub extends CalendarRouterMainImpl {
}
