/*
 * Normal bar whose click, after the base logging, records today's calculation tools click through
 * the calendar router stub, opens the stub's web view activity, and schedules a host refresh.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.oblatia.framework.summer.ProtocolInterpreter;

class CalculationToolsBar extends NormalBar {

    CalculationToolsBar(BarHost host) {
        super(host);
    }

    @Override
    protected void onBarClick() {
        super.onBarClick();
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).saveTodayClickCalculationTools();
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).toHaoyunWebViewActivity();
        postRefresh();
    }
    
}
