/*
 * Short-lived activity started from the static notification: getNotifyIntent packs an action
 * string into an extra, and initLogic either sends it through the router to /staticNotify or, when
 * no other app screen is tracked, starts SeeyouActivity carrying the same extra. It finishes
 * itself during onCreate, and pause and resume are reported to StatisticsManager.
 */
package com.velmefen.seeyou.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.List;

public class StaticNotificationTranslucentActivity extends FragmentActivity {
    /**
     * Same key text as StaticNotificationHelper.EXTRA_JUMP_URI but declared separately, so the two
     * must stay equal for code using the helper's constant to find this extra.
     */
    private static final String EXTRA_JUMP_URI = "jumpStaticNotifyUri";

    public StaticNotificationTranslucentActivity() {
    }

    private void openRoute(String jumpUri) {
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("jumpTag", jumpUri);
            Router.getInstance().navigate("oblatia:///staticNotify",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Intent getNotifyIntent(Context context, String action) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_JUMP_URI, action);
        // NEW_TASK is needed because callers build this with a non-activity context, such as the
        // application context in startStaticNotify.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, StaticNotificationTranslucentActivity.class);
        return intent;
    }

    private void initLogic() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String action = null;
        if (intent.hasExtra(EXTRA_JUMP_URI)) {
            action = intent.getStringExtra(EXTRA_JUMP_URI);
        }
        if (action != null) {
            // ACTION_STATIC_A goes straight to the router without checking which screens are open.
            if (action.equals(StaticNotificationHelper.ACTION_STATIC_A)) {
                openRoute(action);
            } else {
                List<String> activitys = WatcherManager2.getInstance().getActivityWatcher().getActivityNames();
                String topActivityName = "";
                if (activitys != null && !activitys.isEmpty()) {
                    topActivityName = activitys.get(0);
                }
                // A cold start is taken as the watcher returning null or listing only this
                // activity: with names ["StaticNotificationTranslucentActivity"], size 1,
                // SeeyouActivity is launched with the action instead of routing.
                if (activitys == null || ("StaticNotificationTranslucentActivity".equals(topActivityName) && activitys.size() == 1)) {
                    Intent mainIntent = new Intent();
                    mainIntent.setClass(this, SeeyouActivity.class);
                    mainIntent.putExtra(EXTRA_JUMP_URI, action);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mainIntent);
                } else {
                    openRoute(action);
                }
            }
        }
        // Runs on every path, including a missing extra, so the activity never stays on screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.onActivityResume(this);
    }

}
