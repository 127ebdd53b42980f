/*
 * Lists the reminders from TaidongReminderController under a custom header view and leaves
 * toggling and retiming to TaidongAdapter. enterActivity stores the enabled flag in a static field
 * before starting the screen. onCreate builds the list first, then calls syncReminders with that
 * flag and the current user key. When the sync returns true, the adapter is refreshed.
 */
package com.velmefen.seeyou.ui.activity.reminder.taidong_reminder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * Description: 胎动提醒
 *
 */
@SuppressLint("ResourceAsColor")
public class TaidongActivity extends TorneViaActivity {

    private TextView titleView;

    private TaidongAdapter adapter;

    /**
     * Static so that the value given to enterActivity is available in onCreate without going
     * through the intent.
     */
    private static boolean enabled;

    public static void enterActivity(Context context, boolean _enabled) {
        enabled = _enabled;
        Intent intent = new Intent();
        intent.setClass(context, TaidongActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reminder_eightwater;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initUI must run first, because initLogic calls notifyDataSetChanged on the adapter
        // created there.
        initUI();
        initLogic();
    }

    /**
     * 加载业务
     */
    private void initLogic() {
        long user_id = UserController.getInstance().getLatestTimestamp(this);
        if (TaidongReminderController.getInstance().syncReminders(this, enabled, user_id)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载视图
     */
    private void initUI() {
        // 初始化头部视图
        titleBarCommon.setTitleRes(R.string.reminder_taidong_header);
        titleView = (TextView) findViewById(R.id.tvTitle);
        ListView listView = (ListView) findViewById(R.id.listView);
        // 自定义Header
        View headerView = ViewFactory.from(getApplicationContext()).getLayoutInflater().inflate(
                R.layout.layout_reminder_taidong_header, null);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        adapter = new TaidongAdapter(this, TaidongReminderController
                .getInstance().getReminders());
        listView.setAdapter(adapter);
    }
}
