/*
 * Keeps home-tool on/off switches in one MmkvStore named "home_tools_switch_sp", shared through a
 * lazily created singleton. getSwitch, hasSwitch and setSwitch build the same key from sign,
 * visitor flag and user id, so equal arguments address one entry; e.g. sign "x", 1, 42 gives
 * "home_tools_switch_x_1_42".
 */
package com.quavolix.utils;

import app.AppContextHolder;
import com.oblatia.framework.io.MmkvStore;

public class HomeToolsSwitchManager {
    private MmkvStore switchPrefs;

    private HomeToolsSwitchManager(){

        switchPrefs = new MmkvStore(AppContextHolder.getContext(), "home_tools_switch_sp", false);
    }

    private static class SingletonHolder{
        /**
         * Created on the first getInstance call; JVM class initialisation ensures a single
         * instance across threads.
         */
        private static HomeToolsSwitchManager instance = new HomeToolsSwitchManager();
    }

    public static HomeToolsSwitchManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean getSwitch(String sign, int isVisitor, long userId, boolean defValue) {
        return switchPrefs.getBoolean("home_tools_switch_" + sign + "_" + isVisitor + "_" + userId, defValue);
    }

    /**
     * Takes the full key as stored, such as one returned by getKeys, without adding the prefix.
     */
    public boolean getSwitchByKey(String key, boolean defValue) {
        return switchPrefs.getBoolean(key, defValue);
    }

    public boolean hasSwitch(String sign, int isVisitor, long userId) {
        String key = "home_tools_switch_" + sign + "_" + isVisitor + "_" + userId;
        return switchPrefs.contains(AppContextHolder.getContext(), key);
    }

    public void setSwitch(String sign, int isVisitor, long userId, boolean isOn) {
        switchPrefs.putBoolean("home_tools_switch_" + sign + "_" + isVisitor + "_" + userId, isOn);
    }

    public String[] getKeys() {
        return switchPrefs.allKeys();
    }
}
