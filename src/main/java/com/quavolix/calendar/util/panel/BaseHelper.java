/*
 * Base for panel helpers, holding the shared calendar model, its record, the host activity and the
 * root view. updateRecord writes mCalendarModel.record on a calendar IO task and, when asked,
 * notifies the calendar controller and runs a UI callback on the activity's thread.
 * setCalendarModel must run before updateRecord, since both the write and the log read
 * mCalendarModel.record. doRecycle drops the activity so later UI callbacks are skipped.
 */
package com.quavolix.calendar.util.panel;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import app.event2.CodeDataEvent;
import app.event2.ExplainEvent;

import org.greenrobot.eventbus.EventBus;

public class BaseHelper {
    public static final String TAG = "panelHelper";
    public PanelHelper panel;
    /***
     * 公共参数
     */
    public CalendarModel mCalendarModel;
    public CalendarRecordModel recordModel;
    public Activity mActivity;
    public View rootView;


    /**
     * Leaves rootView null, so findViewById fails until rootView is set.
     */
    public BaseHelper() {
        super();
    }

    public BaseHelper(View root, Activity activity) {
        super();
        this.mActivity = activity;
        this.rootView = root;
    }

    /**
     * Takes its root view from the panel, so panel must be non-null.
     */
    public BaseHelper(PanelHelper panel, Activity activity) {
        super();
        this.panel = panel;
        this.mActivity = activity;
        this.rootView = panel.rootView;
    }


    private void notifyRecordUI(final UiCallback callback) {
        try {
            // With no callback, or after doRecycle cleared mActivity, nothing is posted.
            if (callback != null && mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新界面
                        callback.onComplete();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    public void doRecycle() {
        mActivity = null;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }


    public void setCalendarModel(CalendarModel calendarModel) {
        mCalendarModel = calendarModel;
        // Caches the record of the given model; a null model throws here.
        recordModel = mCalendarModel.record;
    }

    void showDialog(Activity activity, String title, String content, DialogInterface.OnCancelListener cancelListener) {
        PanelHelper.showDialog(activity, title, content, false, cancelListener);
    }

    /**
     * 通知解析角标
     *
     * @param id
     */
    public void showExplain(int id) {
        // Posts on the default EventBus; any subscriber for ExplainEvent receives the id.
        EventBus.getDefault().post(new ExplainEvent(id));
    }

    /**
     * 通知更新气泡提示
     *
     * @param id
     */
    public void showPopup(int id, Object data) {
        EventBus.getDefault().post(new CodeDataEvent(id, data));
    }


    /**
     * 修改了就保存
     */
    public void updateRecord() {
        // Saves with notification on and no UI callback.
        updateRecord(true, null);
    }

    /**
     * 修改了就保存
     */
    public void updateRecord(final boolean isNotify, final UiCallback r) {
        TaskGroupHelper.addTaskForCalendarIoMsg(CalendarApp.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                //UI数据未更新之前调用，立即写入数据库
                try {
                    // Exceptions from the write are only printed, so onExcute still returns
                    // normally and the failure is not reported to the caller.
                    CalendarController2.getInstance().getCurrentRecordManager().updateRecord(mCalendarModel.record);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object data) {
                Logger2.info(TAG, "更新数据完成，进行数据刷新,当前流量为：" + mCalendarModel.record.getmPeriod());
                // With isNotify false the record is saved silently: no enabled-changed notice and
                // no callback.
                if (isNotify) {
                    CalendarController2.getInstance().notifyEnabledChanged(false);
                    notifyRecordUI(r);
                }
            }
        });


    }

    public interface UiCallback {
        void onComplete();
    }

}
