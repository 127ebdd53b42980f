/*
 * Builds explicit Intents that carry FLAG_ACTIVITY_NEW_TASK, so they can be started from any
 * Context, not only an Activity. helpIntent also points the Intent at the help screen with a
 * chosen index.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import android.content.Context;
import android.content.Intent;

import com.quavolix.calendar.ovulatepaper.OvulatePaperHelpActivity;

public class ActivityLauncher {
    public Intent newIntent(Context ctx, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(ctx, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public Intent helpIntent(Context ctx, int index) {
        Intent intent = new Intent();
        // The index travels as an int extra under the key "topIndex".
        intent.putExtra("topIndex", index);
        intent.setClass(ctx, OvulatePaperHelpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void startHelp(Context ctx, int index) {
        ctx.startActivity(helpIntent(ctx, index));
    }
}
