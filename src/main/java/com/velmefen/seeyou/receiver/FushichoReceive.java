/*
 * Turns every broadcast with a non-empty action into a statistics event that carries that action,
 * unless the app is in quiet mode. Any exception raised while doing so is printed and kept inside
 * onReceive.
 */
package com.velmefen.seeyou.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.application.AppSettings;
import com.oblatia.framework.statistics.Statistics;
import com.oblatia.meetyoucostplugin.Cost;
import com.oblatia.sdk.core.LogUtils;

import java.util.HashMap;

public class FushichoReceive extends BroadcastReceiver {

    private static String tag = "FushichoReceive";

    @Override
    @Cost
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // Both checks must pass. A null or empty action, or quiet mode being on, means nothing
            // is logged or sent.
            if (!TextUtils.isEmpty(action) && !AppSettings.getInstance().isQuietMode()) {
                LogUtils.debug(tag, "post action=" + intent.getAction());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("action", action);
                // The event id is fixed and the map holds only the action, so events from
                // different broadcasts differ only by that one value.
                Statistics.onEvent(context, "jtgblg", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
