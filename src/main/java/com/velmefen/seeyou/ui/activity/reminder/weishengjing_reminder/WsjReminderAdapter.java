/*
 * Binds reminders to list rows and handles their edits. Switch changes go through onSwitchChanged
 * to applyReminderState, and row clicks go through ItemClickListener to showTimePicker. A
 * confirmed time is stored and scheduled by updateReminder on a background task. The adapter reads
 * the list object it was given, so changes to that list appear after notifyDataSetChanged.
 */
package com.velmefen.seeyou.ui.activity.reminder.weishengjing_reminder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.bottom.TimeDialog;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import db.LoginStatusUtil;
import reminder.ReminderModel;

import java.util.List;

public class WsjReminderAdapter extends BaseAdapter {
	public List<ReminderModel> reminders;
	private Activity activity;

	public WsjReminderAdapter(Activity activity, List<ReminderModel> reminders) {
		super();
		this.reminders = reminders;
		this.activity = activity;
	}

	/**
	 * 弹出时间选择框，选定后更新该提醒
	 * 
	 * @param model
	 * @param holder
	 */
	final void showTimePicker(final ReminderModel model, final ViewHolder holder) {
		int hour = model.getHour();
		int minute = model.getMinute();
		TimeDialog timeDialog = new TimeDialog(activity, hour, minute) {
			@Override
			public void onTimeSelected(boolean paramBoolean, int paramInt1, int paramInt2) {
				// On true the old alarm is cancelled before the new time is set, then the reminder
				// is stored and rescheduled in the background. On false it is only marked closed
				// in memory; nothing is stored and no alarm is cancelled.
				if (paramBoolean) {
					// 需要根据这个更改
					WsjReminderController.getInstance().cancelReminder(mContext, model);
					// 设置某个时间后，需要设置该提醒的开关，更改为true
					model.isOpen = true;
					model.setReminderTime(paramInt1, paramInt2);
					holder.timeText.setText(model.reminderTime);
					Logger2.info("WsjReminderAdapter", "更新时间为：" + model.reminderTime + "id为：" + model.id);
					updateReminder(model);
				} else {
					model.isOpen = false;
					notifyDataSetChanged();
				}
			}
		};
		timeDialog.show();
	}

	public class ViewHolder {
		public RelativeLayout container;
		public SwitchNewButton switchButton;
		public TextView contentText;
		public TextView timeText;
		public TextView numberText;

		public void bindViews(View view) {
			container = (RelativeLayout) view.findViewById(R.id.linearContainer);
			numberText = (TextView) view.findViewById(R.id.tvNo);
			timeText = (TextView) view.findViewById(R.id.tvTime);
			contentText = (TextView) view.findViewById(R.id.tvContent);
			switchButton = (SwitchNewButton) view.findViewById(R.id.btnSwitch);

		}
	}

	/**
	 * 点击按钮切换的时候进行的操作。
	 * 
	 * @param model
	 * @param isChecked
	 * @param holder
	 */
	private void onSwitchChanged(final ReminderModel model, boolean isChecked, ViewHolder holder) {
		// 如果状态为打开，则点击以后显示时间轮
		if (isChecked) {
			// Only type 11 reacts, and switches on other reminders change nothing. Turning on
			// opens the picker, and isOpen becomes true only once a time is confirmed.
			if (model.type == 11) {
				applyReminderState(true, model, holder);
				// 未登录时初始化账号
				if (!LoginStatusUtil.isLoggedIn(activity)) {
					// Runs right after the picker is shown, whether or not a time is later chosen.
					LoginStatusUtil.initAccount(AppContextHolder.getContext(), AppContextHolder.getContext()
							.getString(R.string.app_name));
				}
			}
		} else if (model.type == 11) {
			applyReminderState(false, model, holder);
		}
	}

	private void updateReminder(final ReminderModel model) {
		TaskGroupHelper.addTask(this.activity.getApplicationContext(), new TaskGroupHelper.TaskCallback() {

			@Override
			public void onFinish(Object paramObject) {
				notifyDataSetChanged();
			}

			@Override
			public Object onExcute() {
				// scheduleReminder runs only if the stored update succeeds; onFinish refreshes the
				// list in both cases.
				if (ReminderController.getInstance().updateReminderTime(activity.getApplicationContext(), model, true,
						UserController.getInstance().getLatestTimestamp(activity))) {
					WsjReminderController.getInstance().scheduleReminder(activity, model);
				} else {
					Logger2.info("WsjReminderAdapter", "更新失败！id为：" + model.id);
				}
				return null;
			}
		});
	}

	private void applyReminderState(boolean isOpen, ReminderModel model, ViewHolder holder) {
		if (isOpen) {
			showTimePicker(model, holder);
		} else {
			model.isOpen = false;
			// The closed state is stored on the calling thread before the alarm is cancelled.
			ReminderController.getInstance().updateReminderTime(this.activity.getApplicationContext(), model, true,
					UserController.getInstance().getLatestTimestamp(activity));
			WsjReminderController.getInstance().cancelReminder(activity, model);
		}
	}

	private void bindClickListener(final ReminderModel model, final ViewHolder holder) {
		holder.container.setOnClickListener(new ItemClickListener(this, model, holder));
	}

	@Override
	public int getCount() {
		return reminders.size();
	}

	@Override
	public Object getItem(int position) {
		return reminders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder = new ViewHolder();
		// A new view and holder are made on every call; convertView is never reused.
		View view = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.layout_reminder_wsj_list_item, parent, false);
		holder.bindViews(view);
		view.setTag(holder);

		final ReminderModel model = reminders.get(position);
		holder.numberText.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_WsjReminderAdapter_string_1) +model.computeDate
				+ DynamicLangController.getPluginString(R.string.Seeyou_Mine_WsjReminderAdapter_string_2));
		holder.timeText.setText(model.reminderTime);
		holder.contentText.setText(model.content);
		// setCheckWithoutNotify keeps binding from firing the listener below, so only user toggles
		// reach onSwitchChanged.
		holder.switchButton.setCheckWithoutNotify(model.isOpen);

		// 切换开关时的处理
		holder.switchButton.setOnCheckListener(new SwitchNewButton.OnCheckListener() {

			@Override
			public void onCheck(boolean isOpen) {
				onSwitchChanged(model, isOpen, holder);
			}
		});

		bindClickListener(model, holder);

		return view;
	}

}
