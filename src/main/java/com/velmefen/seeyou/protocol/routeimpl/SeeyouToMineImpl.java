/*
 * Lets callers trigger NotifySettingController's postNotifySwitchValue with their context. Nothing
 * is kept here, and what gets posted is up to that controller.
 */
package com.velmefen.seeyou.protocol.routeimpl;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.set.notify_setting.NotifySettingController;
import com.oblatia.framework.summer.Protocol;

@Protocol("SeeyouToMineS")
public class SeeyouToMineImpl {
    /**
     * 上报通知开关的值
     */
    public void postNotifySwitchValue(Context context) {
        NotifySettingController.getInstance().postNotifySwitchValue(context);
    }
}
