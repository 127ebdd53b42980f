package com.quavolix.calendar.controller;

import com.quavolix.calendar.activity.identity.CalendarNewIdentityActivity;
import com.quavolix.calendar.activity.identity.IdentityDesModel;
import com.quavolix.calendar.mananger.IdentifyModeManager;
import com.velmefen.seeyou.callback.CommonCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The mode (identity) switch screen: the current mode and the short introduction shown for each
 * mode (0 period, 1 pregnancy, 2 trying to conceive, 3 mother).
 */
public class IdentityController {

    private static final IdentityController INSTANCE = new IdentityController();

    public static IdentityController getInstance() {
        return INSTANCE;
    }

    public IdentifyModeManager getModeController() {
        return CalendarController2.getInstance().getCycleManager();
    }

    /**
     * Answers, keyed by mode, one entry per introduction icon of that mode.
     */
    public void loadIdentityDescriptions(CommonCallback<HashMap<Integer, ArrayList<IdentityDesModel>>> callback) {
        HashMap<Integer, ArrayList<IdentityDesModel>> map = new HashMap<>();
        map.put(0, build(CalendarNewIdentityActivity.JQ_ICON));
        map.put(1, build(CalendarNewIdentityActivity.HY_ICON));
        map.put(2, build(CalendarNewIdentityActivity.BY_ICON));
        map.put(3, build(CalendarNewIdentityActivity.LM_ICON));
        if (callback != null) {
            callback.onResult(map);
        }
    }

    private ArrayList<IdentityDesModel> build(int[] icons) {
        ArrayList<IdentityDesModel> list = new ArrayList<>();
        for (int icon : icons) {
            IdentityDesModel model = new IdentityDesModel();
            model.setResource(icon);
            list.add(model);
        }
        return list;
    }
}
