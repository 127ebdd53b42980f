package com.velmefen.seeyou.util_seeyou;

import com.oblatia.framework.statistics.Statistics;

import java.util.HashMap;

import app.AppContextHolder;

/**
 * Statistics events for changes other modules notify the app of.
 */
public class NotifyStatistics {

    private static final String EVENT_BABY_AVATAR_CHANGED = "baby_avatar_changed";

    /** Counts a change of the baby's avatar; the new avatar URL goes along as "avatar". */
    public static void onBabyAvatarChanged(String avatar) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("avatar", avatar == null ? "" : avatar);
        Statistics.onEvent(AppContextHolder.getContext(), EVENT_BABY_AVATAR_CHANGED, map);
    }
}
