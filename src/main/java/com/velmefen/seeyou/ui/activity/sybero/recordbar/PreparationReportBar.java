/*
 * Normal bar whose click records the preparation report click date through the calendar router
 * stub, opens the bound model's url with the Router, and schedules a host refresh.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.summer.ProtocolInterpreter;

class PreparationReportBar extends NormalBar {
    PreparationReportBar(BarHost host) {
        super(host);
    }

    @Override
    protected void onBarClick() {
        super.onBarClick();
        ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).savePreparationReportClickDate();
        Router.getInstance().open(model.url);
        postRefresh();
    }

}
