/*
 * Decides whether the chosen date may be uploaded; it runs as a TaskGroupHelper task queued by the
 * description page's finish tap. onExcute looks up a stored photo for the activity's
 * timestampSeconds and returns whether one exists. onFinish reads that Boolean and either asks for
 * confirmation or calls submitPhoto directly. It relies on the activity having created photoUtil
 * before the task was added.
 */
package com.quavolix.calendar.activity.pregnant.photo;

import com.quavolix.calendar.R;
import com.quavolix.calendar.util.CalendarHelper;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

class SaveTaskCallback implements TaskGroupHelper.TaskCallback {
    final PregnantAddPhotoDescActivity activity;

    SaveTaskCallback(PregnantAddPhotoDescActivity activity) {
        this.activity = activity;
    }

    public Object onExcute() {
        return activity.photoUtil.selectByPhotoDate(activity.timestampSeconds) != null;
    }

    public void onFinish(Object excuteRT) {
        try {
            String dateTime = CalendarHelper.formatLocalDate(CalendarHelper.getCalendarAt(activity.timestampSeconds * 1000));
            boolean exist = (Boolean)excuteRT;
            // An existing photo on this date brings up a confirm dialog: OK submits anyway, and
            // cancel does nothing.
            if (exist){
                ConfirmDialog existDialog = (new ConfirmDialog(activity, activity.getString(R.string.hint),
                        activity.getString(R.string.pregnant_has_own, dateTime)))
                        .setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                            public void onOk() {
                                activity.submitPhoto(); // 提交上传
                            }

                            public void onCancle() {
                            }
                        });
                existDialog.show();
            } else { // 该日期没有照片
                int day = activity.calendarManager.getGestationDays(CalendarHelper.getCalendarAt(activity.timestampSeconds * 1000)); // 照片日期对应的孕期天数
                // A negative count is split into weeks and days of its absolute value. For
                // example, -17 gives week 2 and day 3, while -5 gives week 0 and uses the
                // days-only message. Either way, the user must confirm before anything is
                // submitted.
                if (day < 0) { // 未孕
                    day = Math.abs(day);
                    int week = day / 7;  // 获取天数所对应的周数
                    day = day % 7; // 获取第几天
                    String content = "";
                    if (week <= 0) {
                        content = activity.getString(R.string.pregnant_no_inday, dateTime, day + "");
                    } else {
                        content = activity.getString(R.string.pregnant_no_week_day, dateTime, week + "", day + "");
                    }
                    ConfirmDialog notPregnantDialog = (new ConfirmDialog(activity, activity.getString(R.string.hint),
                            content)).setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                        public void onOk() {
                            activity.submitPhoto(); // 提交上传
                        }

                        public void onCancle() {
                        }
                    });
                    notPregnantDialog.show();
                } else {
                    activity.submitPhoto(); // 还在孕期间，直接提交
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
