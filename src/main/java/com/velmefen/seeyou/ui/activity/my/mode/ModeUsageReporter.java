/*
 * Sends one statistics event when the calendar protocol reports that the user has average-based
 * prediction on, and sends nothing otherwise; it is used through a lazily created shared instance.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import android.content.Context;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.quavolix.circle.R;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户模式使用情况数据上报
 */
public class ModeUsageReporter {

    private static ModeUsageReporter instance;

    public static ModeUsageReporter getInstance() {
        // The instance is built on the first call, and every later call returns that same object.
        if (instance == null) {
            instance = new ModeUsageReporter();
        }
        return instance;
    }

    /**
     * 上报均值预测开启情况
     */
    public void reportAverageUsage(Context context) {
        // When this returns false, no map is built and no event is sent.
        if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isUserUseAverage(context)) {
            Map<String, String> params = new HashMap<>();
            // The key is a localized plugin string and the value a fixed code, sent under the
            // event id kqznyc.
            params.put(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ModeSettingController_string_1), "kqznyc-kaiqi");
            StatisticsManager.onEvent(context, "kqznyc", params);
        }
    }
}
