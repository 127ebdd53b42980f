/*
 * Backs the medicine reminder list, where each row shows a position-based label, the stored time
 * and an on/off switch. Turning a switch on, or tapping the time area through ItemClickListener,
 * opens a time dialog; confirming or dismissing it marks the reminder open and saves it through
 * ReminderController, and MedicineController reschedules alarms only when that save succeeds.
 * Turning a switch off marks the model closed, saves it in a TaskGroupHelper task and cancels its
 * alarms when the task finishes. Only models of type 15 react to the switch.
 */
package com.velmefen.seeyou.ui.activity.reminder.medicine_reminder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.bottom.TimeDialog;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.List;

import app.AppContextHolder;
import db.LoginStatusUtil;
import reminder.ReminderModel;

/**
 * 吃药提醒适配器
 */
public class MedicineAdapter extends BaseAdapter {
	/**
	 * Holds one row's widgets; getView stores it as the row's tag and hands it to the listeners so
	 * they can update the time text.
	 */
	public class ViewHolder {
		public LinearLayout timeLayout;
		public TextView numberText;
		public TextView timeText;
		public SwitchNewButton switchButton;

		public void bindViews(View view) {
			timeLayout = (LinearLayout) view.findViewById(R.id.linearTime);
			numberText = (TextView) view.findViewById(R.id.tvNo);
			timeText = (TextView) view.findViewById(R.id.tvTime);
			switchButton = (SwitchNewButton) view.findViewById(R.id.btnSwitch);
		}
	}

	private String tag = "MedicineAdapter";

	/**
	 * Kept as the caller's own list, not copied; MedicineReminderActivity passes
	 * MedicineController's reminders list, so in-place refills there show up here after
	 * notifyDataSetChanged.
	 */
	public List<ReminderModel> items;
	private Activity activity;

	public MedicineAdapter(Activity context, List<ReminderModel> items) {
		this.items = items;
		this.activity = context;
	}

	/**
	 * Opens a TimeDialog preset to the model's hour and minute. Both outcomes cancel the model's
	 * alarms, mark it open and refresh the row text before saving; alarms are registered again
	 * only when updateReminderTime returns true, otherwise a toast is shown and the alarms stay
	 * cancelled.
	 */
	final void showTimeDialog(final ReminderModel model, final ViewHolder holder) {
		TimeDialog dialog = new TimeDialog(activity, model.getHour(), model.getMinute()) {
			@Override
			public void onTimeSelected(boolean confirmed, int hour, int minute) {
				if (confirmed) {
					// Cancelled before the new time is applied, so alarms at the old time do not
					// remain next to the new ones.
					MedicineController.getInstance().cancelAlarm(mContext, model);
					model.isOpen = true;
					model.setReminderTime(hour, minute);
					holder.timeText.setText(model.reminderTime);
					if (ReminderController.getInstance().updateReminderTime(mContext.getApplicationContext(), model, true, UserController.getInstance().getLatestTimestamp(mContext))) {
						MedicineController.getInstance().scheduleAlarm(mContext, model);
					} else {
						ToastUtils2.showToastSafe(mContext,DynamicLangController.getPluginString(R.string.Seeyou_Mine_MedicineAdapter_string_3));
					}
				} else {
					//时间未修改，开关仍设置为打开
					MedicineController.getInstance().cancelAlarm(mContext, model);
					model.isOpen = true;
					holder.timeText.setText(model.reminderTime);
					if (ReminderController.getInstance().updateReminderTime(mContext.getApplicationContext(), model, true, UserController.getInstance().getLatestTimestamp(mContext))) {
						MedicineController.getInstance().scheduleAlarm(mContext, model);
					} else {
						ToastUtils2.showToastSafe(mContext, DynamicLangController.getPluginString(R.string.Seeyou_Mine_MedicineAdapter_string_3));
					}
				}
			}
		};
		dialog.show();
	}

	/**
	 * Switching on opens the time dialog and, when LoginStatusUtil.isEnabled returns false, also
	 * shows a tip carrying the app name; switching off saves and cancels. Models of any other type
	 * than 15 are ignored in both directions.
	 */
	private void onCheckChanged(final ReminderModel model, boolean isChecked, final ViewHolder holder) {
		if (isChecked) {
			if (model.type == 15) {
				handleCheckChanged(true, model, holder);
				if (!LoginStatusUtil.isEnabled(activity)) {
					LoginStatusUtil.showTip(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.app_name));
				}
			}
		} else {
			if (model.type == 15) {
				handleCheckChanged(false, model, holder);
			}
		}
	}

	/**
	 * Opening defers all saving to showTimeDialog.
	 */
	private void handleCheckChanged(boolean isChecked, final ReminderModel model, ViewHolder holder) {
		//设置开关的状态
		if (isChecked) {
			Logger2.info(tag, "---->handleCheckChanged  OPEN");
			showTimeDialog(model, holder);
		} else {
			// The closed state is set on the model right away; the save runs in the task's
			// onExcute and alarms are cancelled in onFinish, after the save attempt, whatever
			// updateReminderTime returned.
			model.isOpen = false;
			TaskGroupHelper.addTask(AppContextHolder.getContext(), new TaskGroupHelper.TaskCallback() {
				@Override
				public Object onExcute() {
					ReminderController.getInstance().updateReminderTime(activity.getApplicationContext(), model, true, UserController.getInstance().getLatestTimestamp(activity));
					return null;
				}

				@Override
				public void onFinish(Object data) {
					MedicineController.getInstance().cancelAlarm(AppContextHolder.getContext(), model);
				}
			});
			Logger2.info(tag, "---->handleCheckChanged  CLOSE");
		}
	}

	private void bindTimeClick(final ReminderModel model, final ViewHolder holder) {
		holder.timeLayout.setOnClickListener(new ItemClickListener(this, model, holder));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the id.
		return arg0;
	}

	@Override
	public View getView(final int arg0, View view, ViewGroup arg2) {
		ViewHolder holder = new ViewHolder();
		view = ViewFactory.from(activity)
				.getLayoutInflater()
				.inflate(R.layout.layout_reminder_medicine_list_item, arg2, false);

		holder.bindViews(view);
		view.setTag(holder);

		final ReminderModel model = items.get(arg0);

		// Label is the first plugin string, the 1-based position, then the second string: position
		// 0 gives string_1 + "1" + string_2.
		holder.numberText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_MedicineAdapter_string_1) + (arg0 + 1) + DynamicLangController.getPluginString(R.string.Seeyou_Mine_MedicineAdapter_string_2));

		holder.timeText.setText(model.reminderTime);
		// The switch is restored before its listener is attached just below, so restoring the
		// stored state cannot reach onCheckChanged.
		holder.switchButton.setCheckWithoutNotify(model.isOpen);

		holder.switchButton.setOnCheckListener(new SwitchNewButton.OnCheckListener() {
			@Override
			public void onCheck(boolean isChecked) {
				// model and holder are captured per row, so each switch edits only its own
				// reminder.
				MedicineAdapter.this.onCheckChanged(model, isChecked, holder);
			}

		});

		bindTimeClick(model, holder);
		return view;
	}

}
