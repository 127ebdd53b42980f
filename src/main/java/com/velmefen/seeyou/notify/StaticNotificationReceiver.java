/*
 * Broadcast receiver that logs the action of each incoming intent and compares it against the
 * helper's lettered static actions.
 */
package com.velmefen.seeyou.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.sdk.core.Logger2;

public class StaticNotificationReceiver extends BroadcastReceiver {
    /**
     * Logger2 tag used for every received action.
     */
    private final String tag = "StaticNotificationReceiver";

    public StaticNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context, intent or action ends handling before logging, so only intents with an
        // action reach Logger2.
        if (context == null) {
            return;
        }
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Logger2.log(tag, "intent.getAction():" + intent.getAction());
        if (intent.getAction().equals(StaticNotificationHelper.ACTION_STATIC_A)
                || intent.getAction().equals(StaticNotificationHelper.ACTION_STATIC_B)
                || intent.getAction().equals(StaticNotificationHelper.ACTION_STATIC_C)
                || intent.getAction().equals(StaticNotificationHelper.ACTION_STATIC_D)
                || intent.getAction().equals(StaticNotificationHelper.ACTION_STATIC_E)
        ) {
        }

    }


}
