package com.velmefen.seeyou.ui.activity.new_home.mother_home;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterMainStub;
import com.oblatia.app.common.event.ModeChangeEvent;
import com.oblatia.framework.summer.ProtocolInterpreter;

import org.greenrobot.eventbus.EventBus;

import app.AppContextHolder;

/**
 * Remembers the identity mode the home screen was last built for. When the current mode differs
 * from that remembered mode, the home screens are told through a ModeChangeEvent.
 */
public class HistoryModeHelper {

    public static final HistoryModeHelper INSTANCE = new HistoryModeHelper();

    private static final String PREFS = "seeyou_history_mode";
    private static final String KEY_MODE = "history_mode";

    private HistoryModeHelper() {
    }

    public void checkHistoryMode() {
        int mode = ProtocolInterpreter.getDefault().create(CalendarRouterMainStub.class).getIdentifyModelValue();
        SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_MODE)) {
            prefs.edit().putInt(KEY_MODE, mode).apply();
            return;
        }
        if (prefs.getInt(KEY_MODE, mode) != mode) {
            prefs.edit().putInt(KEY_MODE, mode).apply();
            EventBus.getDefault().post(new ModeChangeEvent(mode));
        }
    }
}
