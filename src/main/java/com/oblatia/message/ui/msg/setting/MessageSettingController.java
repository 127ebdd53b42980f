/*
 * Keeps one boolean per message type in a named MMKV store, under the key show_red_ followed by
 * the type number. The store belongs to a singleton that is created when getInstance first loads
 * the holder class.
 */
package com.oblatia.message.ui.msg.setting;

import com.oblatia.framework.io.MmkvStore;

import app.AppContextHolder;

public class MessageSettingController {
    private String TAG = "MessageSettingController";
    private String prefName = "pref_message_setting";
    private MmkvStore preferences = new MmkvStore(AppContextHolder.getContext(), prefName, false);

    private static class SingletonHolder {
        private static MessageSettingController INSTANCE = new MessageSettingController();
    }

    public static MessageSettingController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isRedDotShown(int type) {
        // Unset types read as false, so type 3 reads false until setRedDotShown(3, true) writes
        // show_red_3.
        return preferences.getBoolean("show_red_" + type, false);
    }

    public void setRedDotShown(int type, boolean isChecked) {
        preferences.putBoolean("show_red_" + type, isChecked);
    }


}
