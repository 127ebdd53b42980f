/*
 * Screen listing the drink-eight-cups-of-water reminders. It shows a ListView with a header row,
 * fed by EightWaterAdapter over EightWaterController's reminder list, which initLogic refreshes
 * once on create.
 */
package com.velmefen.seeyou.ui.activity.reminder.eightwater_reminder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * 喝8杯水
 *
 */
@SuppressLint("ResourceAsColor")
public class EightWaterActivity extends TorneViaActivity {

    private TextView titleView;
    private EightWaterAdapter adapter;

    /**
     * Static so that enterActivity can pass the open state to the activity it starts; initLogic
     * reads it during the refresh.
     */
    private static boolean flag = false;

    public static void enterActivity(Context context, boolean isOpen) {
        flag = isOpen;
        Intent intent = new Intent();
        intent.setClass(context, EightWaterActivity.class);
        // Lets the start work when the caller passes a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reminder_eightwater;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first, because initLogic notifies the adapter that initUI creates.
        this.initUI();
        this.initLogic();
    }

    private void initUI() {

        titleBarCommon.setTitle(R.string.reminder_eightwater);

        titleView = (TextView) findViewById(R.id.tvTitle);
        ListView listView = (ListView) findViewById(R.id.listView);

        LayoutInflater inflater = ViewFactory.from(getApplicationContext()).getLayoutInflater();
        View header = inflater.inflate(R.layout.layout_reminder_eightwater_header,
                null);
        listView.addHeaderView(header);

        // The adapter keeps the list object that getReminders returns. Any change refreshReminders
        // makes to it appears after notifyDataSetChanged.
        adapter = new EightWaterAdapter(this, EightWaterController.getInstance()
                .getReminders());
        listView.setAdapter(adapter);
    }

    private void initLogic() {
        // Passes the flag set by enterActivity and the latest timestamp as key. The list is
        // redrawn only when this returns true.
        boolean ret = EightWaterController.getInstance().refreshReminders(
                this, flag,
                UserController.getInstance().getLatestTimestamp(this));
        if (ret) {
            adapter.notifyDataSetChanged();
        }

    }
}
