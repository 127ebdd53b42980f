/*
 * Hides the soft keyboard of whichever Activity the activity watcher reports as current, and is
 * reached through a method-protocol path.
 */
package com.velmefen.seeyou.protocol.methodprotocol;

import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.sdk.core.DeviceUtils2;

/**
 * 隐藏软键盘
 */
public class HideKeyboard {


    @MethodProtocol("/careful/private/hidekeyboard")
    public void hideKeyboard() {
        // Any exception is printed and swallowed.
        try {
            DeviceUtils2.hideSoftInput(WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
