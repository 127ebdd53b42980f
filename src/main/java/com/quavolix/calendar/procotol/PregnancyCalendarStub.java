/*
 * Proxy for the protocol registered as PregnancyHomeCalendar. Calls through it cover tool tips
 * shown over an Activity, a weight refresh, event sending, mode and boolean checks, and a day
 * string.
 */
package com.quavolix.calendar.procotol;

import android.app.Activity;
import android.view.View;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Calendar;

@ProtocolShadow("PregnancyHomeCalendar")
public interface PregnancyCalendarStub {
    void hideBaobaojiToolTip(Activity context);

    void showBaobaojiToolTip(Activity context, View imgView);

    boolean isInBabySwitchAb();

    void senEvent(int type);

    void refreshWeight();

    boolean isMotherMix();

    boolean isMotherMixNoWithMode();

    /**
     * 获得浮窗的事件
     *
     * @return 事件
     */
    Object getLactationFloatEvent();

    String fetchBbjDayStr(int ratio, Calendar remind);

    int getRealMode();

}
