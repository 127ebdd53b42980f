/*
 * Shows each water reminder as a row with its number, time, text and an on/off switch, and turns
 * switch or row taps into schedule changes. Turning a type-13 reminder on, or tapping its row,
 * opens a TimeDialog. Whatever the dialog result, the reminder is then cancelled, marked open,
 * saved through ReminderController and rescheduled through EightWaterController. Turning it off
 * saves it closed and cancels its alarms only if the save worked. Rows are rebuilt on every
 * getView call.
 */
package com.velmefen.seeyou.ui.activity.reminder.eightwater_reminder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppContextHolder;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.bottom.TimeDialog;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.sdk.core.Logger2;
import db.LoginStatusUtil;
import reminder.ReminderModel;

import java.util.List;

/**
 * 喝8杯水
 *
 */
public class EightWaterAdapter extends BaseAdapter {
    private static final String TAG = "EightWaterAdapter";
    /**
     * The list is used as passed in, so changes made by its owner show only after
     * notifyDataSetChanged.
     */
    public List<ReminderModel> items;
    private Activity activity;

    public EightWaterAdapter(Activity activity, List<ReminderModel> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * 进入时间表的选择
     */
    final void showTimePicker(final ReminderModel reminder, final ViewHolder holder) {
        // The dialog starts at the reminder's current hour and minute.
        TimeDialog dlg = new TimeDialog(activity,
                reminder.getHour(), reminder.getMinute()) {
            @Override
            public void onTimeSelected(boolean success, int hours, int mins) {
                // On success the new time is stored and shown. On cancel the old time is kept, but
                // the reminder is still cancelled, reopened, saved and rescheduled, so it ends up
                // open either way.
                if (success) {
                    // The existing schedule is cancelled before the time changes and
                    // scheduleReminder runs again.
                    EightWaterController.getInstance().cancelReminder(mContext, reminder);

                    reminder.isOpen = true;
                    reminder.setReminderTime(hours, mins);

                    holder.timeText.setText(reminder.reminderTime);
                    // The save result is not checked; scheduling runs either way.
                    ReminderController.getInstance().updateReminderTime(mContext.getApplicationContext(), reminder, true, UserController.getInstance().getLatestTimestamp(mContext));
                    EightWaterController.getInstance().scheduleReminder(mContext, reminder);
                } else {
                    EightWaterController.getInstance().cancelReminder(mContext, reminder);

                    reminder.isOpen = true;

                    holder.timeText.setText(reminder.reminderTime);
                    ReminderController.getInstance().updateReminderTime(mContext.getApplicationContext(), reminder, true, UserController.getInstance().getLatestTimestamp(mContext));
                    EightWaterController.getInstance().scheduleReminder(mContext, reminder);
                }
            }
        };
        dlg.show();
    }

    /**
     * Only type 13 reacts. For any other type the switch moves on screen but nothing is saved or
     * scheduled.
     */
    private void onToggleChanged(ReminderModel reminder, boolean isChecked, final ViewHolder holder) {
        if (isChecked) {
            // 13: 喝水提醒类型
            if (reminder.type == 13) {
                // The notification check runs after the picker has been opened.
                applyToggle(isChecked, reminder, holder);
                // 提醒用户打开通知
                if (!LoginStatusUtil.isNotificationEnabled(activity)) {
                    LoginStatusUtil.showNotificationHint(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.app_name));
                }
            }
        } else {
            if (reminder.type == 13) {
                applyToggle(isChecked, reminder, holder);
            }
        }
    }

    /**
     * Checked goes to the picker, which sets isOpen itself in both outcomes.
     */
    private void applyToggle(boolean isChecked, ReminderModel reminder, ViewHolder holder) {
        if (isChecked) {
            // 设置闹钟开启状态为true
            showTimePicker(reminder, holder);
        } else {
            // 设置闹钟开启状态为false
            reminder.isOpen = false;
            boolean ret = ReminderController.getInstance().updateReminderTime(activity.getApplicationContext(), reminder, true, UserController.getInstance().getLatestTimestamp(activity));
            // On failure a toast is shown and the alarms are left as they were, while isOpen on
            // the object is already false.
            if (!ret) {
                // 设置失败
                ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_EightWaterAdapter_string_3));
            } else {
                // 取消提醒
                ReminderServiceController.getInstance().cancelAlarms(activity, reminder.id);
            }
        }
    }

    /**
     * Holds one row's views. getView creates a fresh holder for each row and stores it as the
     * view's tag.
     */
    public class ViewHolder {
        public RelativeLayout container;
        public TextView noText;
        public TextView timeText;
        public TextView contentText;
        public SwitchNewButton switchButton;

        public void bindViews(View container) {
            this.container = (RelativeLayout) container
                    .findViewById(R.id.linearContainer);
            this.noText = (TextView) container.findViewById(R.id.tvNo);
            this.timeText = (TextView) container
                    .findViewById(R.id.tvTime);
            this.contentText = (TextView) container
                    .findViewById(R.id.tvContent);
            this.switchButton = (SwitchNewButton) container
                    .findViewById(R.id.btnSwitch);
        }
    }

    /**
     * A tap anywhere on the row opens the time picker through ToggleClickListener, whose click
     * passes through the AspectJFix aspect.
     */
    private void bindClickListener(ReminderModel reminder, ViewHolder holder) {

        holder.container.setOnClickListener(new ToggleClickListener(this, reminder, holder));
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is always replaced by a fresh inflation, so no row view is reused.
        final ViewHolder viewHolder = new ViewHolder();
        convertView = ViewFactory.from(activity).getLayoutInflater().inflate(
                R.layout.layout_reminder_wsj_list_item, parent, false);
        viewHolder.bindViews(convertView);
        convertView.setTag(viewHolder);
        // The row label wraps the reminder's computeDate between two localized strings.
        final ReminderModel reminder = this.items.get(position);

		/* bind data */
        viewHolder.noText
                .setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_EightWaterAdapter_string_1) + reminder.computeDate + DynamicLangController.getPluginString(R.string.Seeyou_Mine_EightWaterAdapter_string_2));
        viewHolder.timeText.setText(reminder.reminderTime);
        viewHolder.contentText.setText(reminder.content);
        Logger2.info(TAG, "-->position:" + position + "-->isOpen:" + reminder.isOpen);
        // Shows the stored state without firing a listener. The listener is set only afterwards,
        // so binding never saves anything or opens a picker.
        viewHolder.switchButton.setCheckWithoutNotify(reminder.isOpen);
        // The listener captures this row's reminder and holder, so a toggle acts on the right
        // item.
        viewHolder.switchButton.setOnCheckListener(new SwitchNewButton.OnCheckListener() {
            @Override
            public void onCheck(boolean isChecked) {
                onToggleChanged(reminder, isChecked, viewHolder);
            }
        });

        this.bindClickListener(reminder, viewHolder);

        return convertView;
    }

}
