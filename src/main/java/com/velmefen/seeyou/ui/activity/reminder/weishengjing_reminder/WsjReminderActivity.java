/*
 * Shows reminders from WsjReminderController under a header view, then reloads them in a
 * background task. onCreate builds the adapter on the controller's list before the load starts, so
 * rows refresh only if the load changes that same list and returns true. On destroy in
 * pregnancy-baby mode, fireDueReminders is called and a false result is logged.
 */
package com.velmefen.seeyou.ui.activity.reminder.weishengjing_reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velmefen.seeyou.protocol.stub.calendar.CalendarMineProtocol;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

public class WsjReminderActivity extends TorneViaActivity {

	private WsjReminderAdapter adapter;

	/**
	 * Set by enterActivity before launch and passed to reloadReminders; being static, the last
	 * call wins for any instance.
	 */
	private static boolean showAtStart;

	public static void enterActivity(Context context, boolean paramBoolean) {
		showAtStart = paramBoolean;
		Intent localIntent = new Intent();
		localIntent.setClass(context, WsjReminderActivity.class);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(localIntent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_reminder_wsj;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		initLogic();
	}

	private void initLogic() {
		TaskGroupHelper.addTask(this.getApplicationContext(), new TaskGroupHelper.TaskCallback() {

			@Override
			public void onFinish(Object mode) {
				// The boolean returned by onExcute decides the refresh; false leaves the rows as
				// drawn.
				if ((Boolean) mode) {
					// 需要通知数据源改变了
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public Object onExcute() {
				boolean on = WsjReminderController.getInstance().reloadReminders(
						getApplicationContext(), showAtStart, UserController.getInstance()
								.getLatestTimestamp(getApplicationContext()));
				return on;
			}
		});
	}

	private void initUI() {
		this.titleBarCommon.setTitle(R.string.reminder_wsj);

		ListView localListView = (ListView) findViewById(R.id.listView);
		View footer = ViewFactory.from(this.getApplicationContext()).getLayoutInflater().inflate(R.layout.layout_reminder_wsj_header,
				null);
		localListView.addHeaderView(footer);

		adapter = new WsjReminderAdapter(this, WsjReminderController.getInstance().getReminders());
		localListView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ProtocolInterpreter.getDefault().create(CalendarMineProtocol.class).isInPregnancyBabyMode()) {
			if (!WsjReminderController.getInstance().fireDueReminders(this,
					UserController.getInstance().getLatestTimestamp(getApplicationContext()))) {
				Logger2.info("SeeyouActivity", "关闭卫生巾开始提醒失败");
			}
		}
	}

}
