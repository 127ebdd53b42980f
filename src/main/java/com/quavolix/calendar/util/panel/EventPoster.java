/*
 * Funnels panel side effects into three paths: toolbar statistics via BiStatisticsController with
 * the application context, posts on the default EventBus, and a record save queued through
 * TaskGroupHelper. The class holds no fields, so instances are interchangeable and calls need no
 * particular order. The int-based post methods wrap their arguments in an ExplainEvent or
 * CodeDataEvent and delegate to the matching post method, so subscribers receive the same event
 * type either way.
 */
package com.quavolix.calendar.util.panel;

import android.content.Context;
import app.AppContextHolder;
import app.event2.CodeDataEvent;
import app.event2.CodedEvent;
import app.event2.ExplainEvent;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import org.greenrobot.eventbus.EventBus;

public class EventPoster {

    /*-----------------------埋点-----------------------*/

    /**
     * 记录 text
     *
     * @param text
     */
    public void sendRecordText(String text) {
        Context context = AppContextHolder.getContext();
        // Each stat is recorded with the same fixed argument 2; only the text varies between
        // calls.
        BiStatisticsController.getInstance().recordToolbarClick(context, text, 2);
    }

    /**
     * 记录 text 及附加的 type 值
     *
     * @param text
     * @param type
     */
    public void sendRecordTextWithType(String text, int type) {
        Context context = AppContextHolder.getContext();
        BiStatisticsController.getInstance().recordToolbarWithDuration(context, text, 2, type);
    }

    /*-----------------------Event-----------------------*/


    /**
     * 发送Event事件 依据 key 值
     *
     * @param key
     */
    public void postIntEvent(int key) {
        // Subscribers to ExplainEvent see this the same as an event passed straight to postEvent.
        ExplainEvent event = new ExplainEvent(key);
        postEvent(event);
    }

    /**
     * 发送Event事件
     *
     * @param event
     */
    public void postEvent(ExplainEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 发送Data事件
     *
     * @param intCode
     * @param data
     */
    public void postCodeWithData(int intCode, Object data) {
        CodeDataEvent event = new CodeDataEvent(intCode, data);
        postDataEvent(event);
    }

    /**
     * 发送 data 事件
     *
     * @param event
     */
    public void postDataEvent(CodeDataEvent event) {
        EventBus.getDefault().post(event);
    }

    /*-----------------------数据存储-----------------------*/

    /**
     * 存储record 方法， 并发送Event
     *
     * @param record
     * @param callback
     */
    public void saveRecordAsync(final CalendarRecordModel record, final BasePanelView.RecordUpdateCallback callback) {
        // The store write happens in onExcute and the follow-up work in onFinish, so the callback
        // and events come only after updateRecord returns.
        TaskGroupHelper.addTaskWithIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                CalendarController2.getInstance().getCurrentRecordManager().updateRecord(record);
                return null;
            }

            @Override
            public void onFinish(Object obj) {
                // A null callback is skipped; when present it runs before the enabled-state change
                // and the coded event post.
                if (callback != null) {
                    callback.run();
                }

                CalendarController2.getInstance().notifyEnabledChanged(false);
                EventBus.getDefault().post(new CodedEvent<>(1012));
            }
        });
    }
}
