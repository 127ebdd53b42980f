/*
 * Opens SeeyouActivity from any Context. FLAG_ACTIVITY_NEW_TASK is needed because startActivity is
 * called from a non-Activity context; a second raw flag is added too.
 */
package com.velmefen.seeyou.controller;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;

public class SeeyouLauncher {
    public static void startSeeyouActivity(Context context) {
        Intent intent = new Intent(context, SeeyouActivity.class);
        intent.addFlags(67108864);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
