/*
 * Broadcast receiver for notification actions. When the action string parses to
 * NOTIFY_ACTION_CODE, it cancels the notification named by NOTIFY_ID and reports the push type and
 * id to MessageController. It then launches the realIntent extra when one is present.
 */
package com.oblatia.message.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblatia.message.MessageController;
import com.oblatia.sdk.core.Logger2;

public class NotifycationReceiver extends BroadcastReceiver {
    private static final String TAG = "NotifycationReceiver";
    public static final int NOTIFY_ACTION_CODE = 1234;
    public static final String PUSH_TYPE_KEY = "NOTIFY_PUSH_TYPE";
    public static final String NOTIFY_ID_KEY = "NOTIFY_ID";

    private Context context;

    public NotifycationReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger2.log(TAG, "====》NotifycationReceiver 接收 Action：" + intent.getAction());
            // The action is parsed as an integer; a null or non-numeric action throws and is
            // caught, which skips the realIntent launch as well.
            if (Integer.valueOf(intent.getAction()) == NOTIFY_ACTION_CODE) {
                // Missing extras default to 0 for both the push type and the id.
                int pushType = intent.getIntExtra(PUSH_TYPE_KEY, 0);
                int id = intent.getIntExtra(NOTIFY_ID_KEY, 0);
                Logger2.log(TAG, "NotifycationReceiver  pushType:" + pushType);
                Logger2.log(TAG, "NotifycationReceiver notifyId:" + id);

                Logger2.log(TAG, "NotifycationReceiver 清除通知栏统计:" + id);
                NotifycationController.getInstance().cancelNotification(id);
                MessageController.getInstance().postNotifyCount(pushType, id);
            }
            Intent realIntent = intent.getParcelableExtra("realIntent");
            if (realIntent != null) {
                context.startActivity(realIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
