package com.oblatia.home.proxy;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Calendar;

/**
 * MethodDesc: 提供给Home主工程调用
 */
@ProtocolShadow("MeetyouHome2Seeyou")
public interface QuavolixHome2SeeyouStub {
    FragmentBridge getWeatherViewModel();

    CallbackRegistrar getHomeYimaHelper();

    /**
     * The path and calendar are handed to the QuavolixHome2Seeyou implementation as given.
     */
    boolean gotoTodayTips(Context context, String path, Calendar calendar);

    void gotoCalendar(Context context);
}
