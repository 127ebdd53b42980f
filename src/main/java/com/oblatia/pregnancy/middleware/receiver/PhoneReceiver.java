package com.oblatia.pregnancy.middleware.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * 电话状态广播
 */
public class PhoneReceiver extends BroadcastReceiver {

    /**
     * Set once an incoming call has rung; the call listener reports the end and the answer of a
     * call only after that.
     */
    public static boolean ringing = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            ringing = true;
        }
    }
}
