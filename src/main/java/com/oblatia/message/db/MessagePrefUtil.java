package com.oblatia.message.db;

import com.oblatia.app.common.util.FeedsItemBinder;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.framework.util.SharedPrefsCache;

/**
 * Small per-user settings of the message module: whether the community messages were read (1) or
 * not (0), how many times the hospital chats were fixed, and the bottom menus the server sent.
 */
public class MessagePrefUtil {
    private static final String STORE_NAME = "message_pref";

    private static MmkvStore getStore() {
        return SharedPrefsCache.getInstance().getStore(STORE_NAME);
    }

    public static void saveMsgCommunityRead(boolean read, long userId) {
        getStore().putInt("msg_community_read_" + userId, read ? 1 : 0);
    }

    public static int getMsgCommunityRead(long userId) {
        return getStore().getInt("msg_community_read_" + userId, 0);
    }

    /** Counts one more successful hospital fix for userId. */
    public static void saveFixHospitalTag(long userId) {
        getStore().putInt("fix_hospital_count_" + userId, getFixHospitalCount(userId) + 1);
    }

    public static int getFixHospitalCount(long userId) {
        return getStore().getInt("fix_hospital_count_" + userId, 0);
    }

    public static void saveBottomMenuDatas(String data) {
        getStore().putString("bottom_menu_datas", data);
    }

    /** Hands the saved bottom menu data ("" when none was saved) to the callback. */
    public static void getBottomMenuDatas(FeedsItemBinder.BottomMenuDataCallback callback) {
        if (callback != null) {
            callback.onDataLoaded(getStore().getString("bottom_menu_datas", ""));
        }
    }
}
