/*
 * Shows the detail screen for the daily suggestion reminder by reusing the base reminder detail
 * screen. It supplies only the reminder type, the shared SuggestReminderController and two
 * localized texts. initController sets the type and controller, and initUI sets the title bar and
 * heading after the base layout is set up.
 */
package com.velmefen.seeyou.ui.activity.reminder.suggest;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.reminder.gaipian_reminder.BaseReminderDetailActivity;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

/**
 * Description:每日建议提醒
 */
public class SuggestReminderActivity extends BaseReminderDetailActivity {

    private String tag = SuggestReminderActivity.class.getSimpleName();

    public static void enterActivity(Context context, boolean fromPush) {
        Intent intent = new Intent();
        intent.setClass(context, SuggestReminderActivity.class);
        // Required because the caller's context may be an application or service context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initController() {
        // 每日建议提醒类型
        reminderType = 24;
        // The same singleton is used by all other callers of
        // SuggestReminderController.getInstance, so state changed here is seen everywhere.
        controller = SuggestReminderController.getInstance();
    }

    @Override
    public void initUI() {
        super.initUI();
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SuggestReminderActivity_string_1));
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_SuggestReminderActivity_string_2));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
