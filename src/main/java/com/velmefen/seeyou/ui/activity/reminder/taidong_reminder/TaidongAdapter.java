/*
 * Backs the reminder list with one row per ReminderModel, each showing the reminder's time and an
 * on/off switch. Turning a switch on or tapping a row opens a time dialog. On the dialog's result,
 * the reminder is closed, marked open, optionally given the new time, saved through
 * ReminderController and scheduled again through TaidongReminderController. Turning a switch off
 * marks the reminder closed and saves it, then cancels its alarms only if the save succeeded, and
 * posts a ReminderChangeEvent. Switch changes act only on reminders of type 30.
 */
package com.velmefen.seeyou.ui.activity.reminder.taidong_reminder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderServiceController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.velmefen.seeyou.ui.dialog.bottom.TimeDialog;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;
import com.oblatia.sdk.core.Logger2;

import app.AppContextHolder;
import db.LoginStatusUtil;
import event.ReminderChangeEvent;
import org.greenrobot.eventbus.EventBus;
import reminder.ReminderModel;

import java.util.List;

public class TaidongAdapter extends BaseAdapter {

    private static final String TAG = "TaidongAdapter";

    /**
     * Holds the list passed to the constructor and edits its elements in place; getCount and
     * getView read it directly.
     */
    public List<ReminderModel> reminders;

    private Activity activity;

    public TaidongAdapter(Activity activity, List<ReminderModel> reminders) {
        this.reminders = reminders;
        this.activity = activity;
    }

    /**
     * Description:显示选择时间的dialog
     */
    final void showTimePicker(final ReminderModel reminder, final ViewHolder holder) {
        TimeDialog dialog = new TimeDialog(activity, reminder.getHour(), reminder.getMinute()) {
            @Override
            public void onTimeSelected(boolean has, int hour, int minute) {
                // Both branches close the alarm, mark the reminder open, save it and schedule it
                // again; only when has is true are the picked hour and minute applied first and
                // the whole list redrawn.
                if (has) {
                    //先关闭再更新时间再开启
                    TaidongReminderController.getInstance().closeReminder(mContext, reminder);
                    reminder.isOpen = true;
                    reminder.setReminderTime(hour, minute);
                    holder.timeView.setText(reminder.reminderTime);
                    ReminderController.getInstance().updateReminderTime(mContext.getApplicationContext(), reminder, true, UserController.getInstance().getLatestTimestamp(mContext));
                    TaidongReminderController.getInstance().scheduleAlarm(mContext, reminder);
                    TaidongAdapter.this.notifyDataSetChanged();
                } else {
                    //先关闭再开启
                    TaidongReminderController.getInstance().closeReminder(mContext, reminder);
                    reminder.isOpen = true;
                    holder.timeView.setText(reminder.reminderTime);
                    ReminderController.getInstance().updateReminderTime(mContext.getApplicationContext(), reminder, true, UserController.getInstance().getLatestTimestamp(mContext));
                    TaidongReminderController.getInstance().scheduleAlarm(mContext, reminder);
                }
            }
        };
        dialog.show();
    }

    /**
     * Description:开关改变后的处理
     */
    private void onSwitchChanged(final ReminderModel reminder, boolean isChecked, final ViewHolder holder) {
        // Turning the switch on does not mark the reminder open by itself; that happens only when
        // the time dialog reports its result.
        if (isChecked) {
            // 打开开关时先展示时间选择框选择时间
            if (reminder.type == 30) {
                applyReminderState(true, reminder, holder);
                // 不是登录账号状态给出登录提示
                if (!LoginStatusUtil.isLogin(activity)) {
                    LoginStatusUtil.showLoginTip(AppContextHolder.getContext(),
                            AppContextHolder.getContext().getString(R.string.app_name));
                }
            }
        } else {
            // For any other type, the switch's new position is not saved.
            if (reminder.type == 30) {
                applyReminderState(false, reminder, holder);
            }
        }
    }

    private void applyReminderState(boolean state, final ReminderModel reminder, final ViewHolder holder) {
        if (state) {
            showTimePicker(reminder, holder);
        } else {
            reminder.isOpen = false;
            // Saves the closed state; alarms for reminder.id are cancelled only when the save
            // succeeds, and a failure toast is shown otherwise.
            if (!ReminderController.getInstance().updateReminderTime(activity.getApplicationContext(),
                    reminder, true, UserController.getInstance().getLatestTimestamp(activity))) {
                ToastUtils2.show(activity, "关闭失败");
            } else {
                // 移除对应的通知
                ReminderServiceController.getInstance().cancelAlarms(activity, reminder.id);
            }
            // Posted whether or not the save succeeded.
            EventBus.getDefault().post(new ReminderChangeEvent());
        }
    }

    private void bindClickListener(final ReminderModel reminder, final ViewHolder holder) {
        holder.container.setOnClickListener(new TaidongAdapterClickListener(this, reminder, holder));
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
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so each holder
        // belongs to one row view.
        final ViewHolder holder = new ViewHolder();
        View view = ViewFactory
                .from(activity)
                .getLayoutInflater()
                .inflate(R.layout.layout_reminder_taidong_list_item,
                        parent, false);
        holder.bindViews(view);
        view.setTag(holder);

        // 绑定listview数据
        final ReminderModel reminder = reminders.get(position);
        holder.timeView.setText(reminder.reminderTime);

        Logger2.info(TAG, "-->position:" + position + "-->isOpen:" + reminder.isOpen);
        // Sets the switch without firing a listener, so binding a row never saves or reschedules;
        // the listener is attached only afterwards.
        holder.switchButton.setCheckWithoutNotify(reminder.isOpen);
        // 设置开关监听动作
        holder.switchButton.setOnCheckListener(new SwitchNewButton.OnCheckListener() {
            @Override
            public void onCheck(boolean isChecked) {
                onSwitchChanged(reminder, isChecked, holder);
            }
        });

        // A tap on the row goes through TaidongAdapterClickListener and ends in showTimePicker for
        // this reminder.
        bindClickListener(reminder, holder);
        return view;
    }

    /**
     * Holds the three views of one row; bindViews must run before any field is read.
     */
    public class ViewHolder {

        public void bindViews(View convertView) {
            container = (RelativeLayout) convertView.findViewById(R.id.linearContainer);
            timeView = (TextView) convertView.findViewById(R.id.tvTime);
            switchButton = (SwitchNewButton) convertView.findViewById(R.id.btnSwitch);
        }

        public SwitchNewButton switchButton;
        public TextView timeView;
        public RelativeLayout container;
    }

}
