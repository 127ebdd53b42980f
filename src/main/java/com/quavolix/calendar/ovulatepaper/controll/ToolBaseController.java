package com.quavolix.calendar.ovulatepaper.controll;

import com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;

import java.util.List;

import app.FrameworkClient;

/**
 * Base of the pregnancy-tool controllers: the framework task queues of VelmefenController plus
 * the id of the signed-in user (the virtual id when no one is signed in).
 */
public class ToolBaseController extends VelmefenController {

    public ToolBaseController() {
    }

    public long getUserId() {
        return FrameworkClient.getInstance().getUserId();
    }

    /**
     * The period starts as the calendar side gives them; no sorting happens here.
     */
    public List<MenstrualTimeDO> getMenstrualTimes() {
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).queryMenstrualTime();
    }

    /**
     * The user's cycle length in days (the average when there is one).
     */
    public int getCycleLength() {
        return ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class).getPeriodCircleWithAvg();
    }
}
