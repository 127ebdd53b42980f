/*
 * Controller for the pregnancy tools that builds authenticated HTTP calls and forwards
 * menstrual-cycle queries and navigation to the calendar side. callRequester pairs a lazily built
 * Requester, registered with every PregnancyToolAPI value, with the protocol from
 * getHttpBizProtocol, so each created API object gets auth params. The cycle, menstrual-day,
 * record-screen and menstrual-time methods each get a SeeyouRouterToCalendarStub from
 * ProtocolInterpreter.getDefault() and return its answer unchanged.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import android.content.Context;

import appcontext.ContextProvider;

import com.oblatia.app.common.http.CommonHttpClient;
import com.quavolix.calendar.controller.UserInfoHelper;
import com.quavolix.calendar.ovulatepaper.AppContextHolder;
import com.quavolix.calendar.ovulatepaper.api.PregnancyToolAPI;
import com.quavolix.calendar.ovulatepaper.entity.MenstrualTimeDO;
import com.quavolix.calendar.procotol.router.stub.SeeyouRouterToCalendarStub;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.requester.Requester;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.sdk.common.http.HttpBizProtocol;

import java.util.List;

/**
 * 孕妇工具的控制器
 */
public class PregnancyToolController extends VelmefenController {
    /**
     * 默认id
     */
    public static final long DEFAULT_ID = 0;

    /**
     * 程序id
     */
    public static final long APP_ID = 40648176;
    /**
     * Static, so the Requester built by the first getRequester call is shared by all instances of
     * this controller.
     */
    protected static Requester requester;
    /**
     * Per-instance HTTP client, created on the first getHttpBizProtocol call from the app-wide
     * context.
     */
    protected CommonHttpClient bizProtocol;


    /**
     * Builds the Requester on first use with all PregnancyToolAPI values as its API set; later
     * calls return the same object.
     */
    private Requester getRequester() {
        if (null == requester) {
            requester = new Requester.Builder()
                    .setApis(PregnancyToolAPI.values())
                    .build();
        }
        return requester;
    }

    @Override
    public <T> T callRequester(Class<T> tClass) {
        // getHttpBizProtocol is asked again on each call, so auth params are applied for every
        // created service.
        return getRequester().create(tClass, getHttpBizProtocol());
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        if (null == bizProtocol) {
            bizProtocol = new CommonHttpClient(AppContextHolder.getContext());
        }
        // The client object is reused, but RequestHelper.addAuthParams runs on its protocol each
        // time before it is returned.
        return RequestHelper.addAuthParams(AppContextHolder.getContext(), bizProtocol.getProtocol());
    }

    public int getCycleAverage() {
        SeeyouRouterToCalendarStub seeyouRouterToCalendarStub = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class);
        // The average comes straight from the calendar stub; nothing is computed locally.
        return seeyouRouterToCalendarStub.getPeriodCircleWithAvg();
    }

    public long getTodayMillis() {
        return UserInfoHelper.getUserId(ContextProvider.getContext());
    }


    /**
     * 某天是生理期时间内
     */
    public boolean isMenstrualDay(long time) {
        SeeyouRouterToCalendarStub seeyouRouterToCalendarStub = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class);
        return seeyouRouterToCalendarStub.isInMenstrualTime(time, getTodayMillis());
    }

    /**
     * Opens the calendar's menstrual-record screen, passing isOnBoarding through unchanged.
     */
    public void jumpToRecordMenstrual(Context context, boolean isOnBoarding) {
        SeeyouRouterToCalendarStub seeyouRouterToCalendarStub = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class);
        seeyouRouterToCalendarStub.jumpToRecordMenstrualActivity(context, isOnBoarding);
    }


    public void noopRecordMenstrual(Context context, boolean isOnBoarding) {

    }

    public List<MenstrualTimeDO> getMenstrualTimes() {
        SeeyouRouterToCalendarStub seeyouRouterToCalendarStub = ProtocolInterpreter.getDefault().create(SeeyouRouterToCalendarStub.class);
        // Returned as the stub gives it; this controller neither sorts nor filters the list.
        return seeyouRouterToCalendarStub.queryMenstrualTime();
    }
}
