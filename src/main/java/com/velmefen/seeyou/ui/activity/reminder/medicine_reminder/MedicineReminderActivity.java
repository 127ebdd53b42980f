/*
 * Lists the medicine reminders and the duration in days they share. onCreate builds the UI before
 * initLogic, giving the adapter MedicineController's own reminders list. A TaskGroupHelper task
 * then loads that list, switching everything on when enterActivity set forceOn, and onFinish
 * refreshes the adapter and shows the first reminder's duration. Tapping the duration row goes
 * through ActivityClickListener to showDurationDialog, which writes the chosen day count into
 * every reminder and saves each one.
 */
package com.velmefen.seeyou.ui.activity.reminder.medicine_reminder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.DayDialog;
import com.quavolix.circle.R;
import com.quavolix.intl.UnitTextFormatter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.List;

import reminder.ReminderModel;

/**
 * 吃药提醒页面
 */
public class MedicineReminderActivity extends TorneViaActivity {
	private LinearLayout continueLayout;
	private TextView continueDayText;
	private MedicineAdapter adapter;
	/**
	 * Static and set by enterActivity before the activity starts; initLogic reads it when loading.
	 */
	private static boolean forceOn = false;

	public static void enterActivity(Context mContext, boolean on) {
		forceOn = on;
		Intent intent = new Intent();
		intent.setClass(mContext, MedicineReminderActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	final void showDurationDialog() {
		try {
			// The first reminder's computeDate serves as the value for all; an empty list or a
			// non-numeric value throws, is caught, and no dialog opens.
			int continueDay = Integer.valueOf(MedicineController.getInstance().getReminders().get(0).computeDate);

			DayDialog dialog = new DayDialog(this, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MedicineReminderActivity_string_2), continueDay);
			dialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is used as the chosen day count: 7 shows seven days and sets every
					// computeDate to "7".
					continueDayText.setText(UnitTextFormatter.Companion.formatDays(which));

					List<ReminderModel> reminderModels = MedicineController.getInstance()
							.getReminders();
					for (int i = 0; i < reminderModels.size(); i++) {
						reminderModels.get(i).computeDate = String.valueOf(which);

						// Only the stored value changes here; no alarm is registered or cancelled.
						ReminderController.getInstance().updateReminderTime(MedicineReminderActivity.this, reminderModels.get(i), false, UserController.getInstance().getLatestTimestamp(getApplicationContext()));

					}
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLogic() {
		try {
			TaskGroupHelper.addTask(getApplicationContext(), new TaskGroupHelper.TaskCallback() {
				@Override
				public Object onExcute() {
					return MedicineController.getInstance().loadReminders(getApplicationContext(), forceOn, UserController.getInstance().getLatestTimestamp(getApplicationContext()));
				}

				@Override
				public void onFinish(Object data) {
					// data is loadReminders' Boolean result; the duration label below is refreshed
					// whether it is true or false.
					if ((boolean) data) {
						adapter.notifyDataSetChanged();
					}

					int continueDay = Integer.valueOf(MedicineController.getInstance().getReminders().get(0).computeDate);
					continueDayText.setText(UnitTextFormatter.Companion.formatDays(continueDay));

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initUI() {
		titleBarCommon.setTitle(R.string.reminder_medical);

		continueLayout = (LinearLayout) findViewById(R.id.linearContinue);
		continueDayText = (TextView) findViewById(R.id.tvContinueDay);
		continueLayout.setOnClickListener(new ActivityClickListener(this));

		ListView listView = (ListView) findViewById(R.id.listView);
		// Passing the controller's list itself lets notifyDataSetChanged pick up loadReminders'
		// in-place refill.
		adapter = new MedicineAdapter(this, MedicineController.getInstance().getReminders());
		listView.setAdapter(adapter);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_reminder_medicine;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initUI runs first because initLogic's onFinish uses adapter and continueDayText, which
		// initUI assigns.
		initUI();

		initLogic();
	}

}
