package com.velmefen.seeyou.protocol;

import com.oblatia.dilutions.annotations.MethodProtocol;

import event.NotifyStatistics;

import org.greenrobot.eventbus.EventBus;

/**
 * Each route posts a NotifyStatistics carrying a tab code to the default EventBus: 2 for
 * community, 1 for calendar, 4 for mate. Subscribers act on the code.
 */
public class SeeyouTabProtocol {

    @MethodProtocol("/circles/home_tab")
    public void switchTabToCommunity()
    {
        NotifyStatistics notifyStatistics = new NotifyStatistics(2);
        EventBus.getDefault().post(notifyStatistics);
    }

    @MethodProtocol("/record")
    public void switchTabToCalendar()
    {
        NotifyStatistics notifyStatistics = new NotifyStatistics(1);
        EventBus.getDefault().post(notifyStatistics);
    }

    @MethodProtocol("/mate")
    public void switchTabToMate()
    {
        NotifyStatistics notifyStatistics = new NotifyStatistics(4);
        EventBus.getDefault().post(notifyStatistics);
    }
}
