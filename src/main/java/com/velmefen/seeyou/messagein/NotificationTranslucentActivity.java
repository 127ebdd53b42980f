package com.velmefen.seeyou.messagein;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;
import com.velmefen.seeyou.ui.application.GlobalJumpManager;
import com.velmefen.seeyou.ui.application.GlobalJumpModel;
import com.oblatia.app.common.event.BaichuanInitFinishEvent;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.StatisticsManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.AppContextHolder;

/**
 * Invisible trampoline started from a push message or a reminder notification. It carries either
 * a GlobalJumpModel (resolved through GlobalJumpManager) or the reminder's own target intent,
 * starts what it resolves to and finishes. When the app was not running, the main screen is
 * started first so the target opens above it.
 */
public class NotificationTranslucentActivity extends FragmentActivity {
    private static final String EXTRA_JUMP_MODEL = "notify_jump_model";
    private static final String EXTRA_REMINDER_INTENT = "notify_reminder_intent";
    private static final String EXTRA_REMINDER_TYPE = "notify_reminder_type";

    private GlobalJumpModel pendingModel;

    public NotificationTranslucentActivity() {
    }

    /** Intent for a push or message jump; NEW_TASK since the context may not be an Activity. */
    public static Intent getNotifyIntent(Context context, GlobalJumpModel model) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_JUMP_MODEL, model);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, NotificationTranslucentActivity.class);
        return intent;
    }

    /** Intent for a reminder notification: the reminder's target intent is opened from here. */
    public static Intent getIntentForReminder(Intent target, int type) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_REMINDER_INTENT, target);
        intent.putExtra(EXTRA_REMINDER_TYPE, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(AppContextHolder.getContext(), NotificationTranslucentActivity.class);
        return intent;
    }

    private boolean isOnlyActivity() {
        List<String> activitys = WatcherManager2.getInstance().getActivityWatcher().getActivityNames();
        if (activitys == null || activitys.isEmpty()) {
            return true;
        }
        return "NotificationTranslucentActivity".equals(activitys.get(0)) && activitys.size() == 1;
    }

    private void startMainIfNeeded() {
        if (isOnlyActivity()) {
            Intent mainIntent = new Intent();
            mainIntent.setClass(this, SeeyouActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
        }
    }

    private void handleModel(GlobalJumpModel model) {
        try {
            Intent target = GlobalJumpManager.getInstance().getJumpIntent(this, model, null);
            if (target != null) {
                GlobalJumpManager.getInstance().startIntentSafely(this, target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLogic() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        try {
            if (intent.hasExtra(EXTRA_REMINDER_INTENT)) {
                Intent target = intent.getParcelableExtra(EXTRA_REMINDER_INTENT);
                startMainIfNeeded();
                if (target != null) {
                    target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(target);
                }
            } else if (intent.hasExtra(EXTRA_JUMP_MODEL)) {
                Object model = intent.getSerializableExtra(EXTRA_JUMP_MODEL);
                if (model instanceof GlobalJumpModel) {
                    startMainIfNeeded();
                    handleModel((GlobalJumpModel) model);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /** The shop SDK finished its start-up: a jump still held here is carried out now. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaichuanInitFinishEvents(BaichuanInitFinishEvent event) {
        if (pendingModel != null) {
            GlobalJumpModel model = pendingModel;
            pendingModel = null;
            handleModel(model);
        }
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
