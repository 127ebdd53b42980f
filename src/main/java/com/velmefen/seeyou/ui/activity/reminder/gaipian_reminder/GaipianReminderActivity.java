/*
 * Detail screen for the type-22 reminder, backed by GaipianReminderController. enterActivity
 * records fromOutside in a static field and starts the screen with FLAG_ACTIVITY_NEW_TASK, which
 * lets a non-activity context start it.
 */
package com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder;

import android.content.Context;
import android.content.Intent;

public class GaipianReminderActivity extends BaseReminderDetailActivity {

    private String tag2 = "GaipianReminderActivity";

    private static boolean fromOutside = false;

    public static void enterActivity(Context mContext, boolean isFromOutside) {
        fromOutside = isFromOutside;
        Intent intent = new Intent();
        intent.setClass(mContext, GaipianReminderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void initController() {
        reminderType = 22;
        controller = GaipianReminderController.getInstance();
    }

}
