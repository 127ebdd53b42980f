/*
 * Binds a calendar-side route implementation to the summer id dispatch. Reminder-state queries go
 * through invoke, and actions such as dialogs, period removal and login handling go through
 * invokeNoResult. The implementation instance is created here and may be replaced through setImpl.
 * Arguments are cast positionally to each target's parameter types, so their order and types must
 * match exactly.
 */
package com.oblatia.framework.summer.data.method;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.velmefen.seeyou.protocol.routeimpl.MineForCalendarRouteImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.framework.summer.Callback;

import java.util.Calendar;

/**
 * Dispatches summer calls by method id to MineForCalendarRouteImpl.
 */
public class MineForCalendarRoute extends BaseMethod {
    /**
     * setImpl replaces this only with a MineForCalendarRouteImpl or a subtype.
     */
    private MineForCalendarRouteImpl impl;

    public MineForCalendarRoute() {
        impl = new  MineForCalendarRouteImpl();
    }

    @Override
    public Class getImplClass() {
        return MineForCalendarRouteImpl.class;
    }

    @Override
    public Object invoke(String methodName, int methodId, Object... args) {
        switch (methodId) {
            case 1652912492:
                // The four reminder checks take no arguments, so args is not read for them.
                return impl.isOpenPailuanReminder();

            case 1805610266:
                return impl.isOpenTempReminder();

            case -1169029708:
                return impl.isOpenCourseRemind();

            case 656860738:
                return impl.isOpenRecordWeightRemind();

            case 2045525099:
                return impl.isWeightReminderAlreadyClose((Context) args[0]);

            // An unmatched id logs with methodName and returns null.
            default:
                methodName.split("$");
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.routeimpl.MineForCalendarRouteImpl$" +methodName+"\"   !!!!!!!!!!!!!!");
                break;
        }
        return null;
    }

    @Override
    public void invokeNoResult(String methodName, int methodId, Object... args) {
        switch (methodId) {
            case 1013506530:
                impl.setFirstClickReportExport();
                break;
            case 1746996028:
                // The only argument is the Calendar, cast directly from args[0].
                impl.removePeriodByStart((Calendar) args[0]);
                break;
            case 599691608:
                // handleBaobaoJiLogin has two ids. This five-argument form adds a trailing Boolean
                // to the four-argument form below, so sending only four arguments with this id
                // throws ArrayIndexOutOfBoundsException on args[4].
                impl.handleBaobaoJiLogin((Activity) args[0],(Callback)args[1],(Boolean) args[2],(Long) args[3],(Boolean) args[4]);
                break;
            case -947525164:
                impl.handleBaobaoJiLogin((Activity) args[0],(Callback)args[1],(Boolean) args[2],(Long) args[3]);
                break;
            case 2119041714:
                impl.showChangeModeDialog((Activity) args[0],(Integer) args[1]);
                break;
            case -584518933:
                impl.openWeightReminder((Context) args[0]);
                break;
            case 682578216:
                impl.enterWeightReminderActivity((Context) args[0]);
                break;
            // An unknown void call is logged and otherwise dropped.
            default:
                Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.routeimpl.MineForCalendarRouteImpl$" +methodName+"\"   !!!!!!!!!!!!!!");
                break;
        }
    }

    @Override
    public void setImpl(Object o) {
        // Objects of any other type are silently ignored.
        if (o instanceof MineForCalendarRouteImpl) {
            this.impl = (MineForCalendarRouteImpl) o;
        }
    }
    @Override
    public <T> T invokeT(String methodName, int methodId, Object... args) {
        // Every call logs and returns null.
        methodName.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.routeimpl.MineForCalendarRouteImpl$" +methodName+"\"   !!!!!!!!!!!!!!");
    return null;
    }
}
