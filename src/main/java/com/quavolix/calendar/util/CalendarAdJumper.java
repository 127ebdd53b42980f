/*
 * Routes every ad open through one shared instance: openAd asks the default ProtocolInterpreter
 * for an ICalendarModuleOperateStub and hands it the context and ad model to handle the jump.
 */
package com.quavolix.calendar.util;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * 统一广告跳转控制器
 */
public class CalendarAdJumper {
    // 跳转入口
    public void openAd(Context context, CRModel adModel) {
        ProtocolInterpreter.getDefault().create(ICalendarModuleOperateStub.class).handleADJump(context, adModel);
    }

    public static CalendarAdJumper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // 懒加载单例持有类
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder class once, on first access from getInstance, so
         * concurrent first calls still get the same object.
         */
        private static CalendarAdJumper INSTANCE = new CalendarAdJumper();
    }
}
