/*
 * Base for bars that edit the calendar record. Its helpers post ExplainEvent and CodeDataEvent
 * objects to the default EventBus, and saveRecordAsync writes a record through the current record
 * manager as a background task.
 */
package com.velmefen.seeyou.ui.activity.sybero.recordbar;

import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.util.panel.BasePanelView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import app.AppContextHolder;

import app.event2.CodeDataEvent;
import app.event2.CodedEvent;
import app.event2.ExplainEvent;

import com.quavolix.calendar.controller.CalendarController2;

import org.greenrobot.eventbus.EventBus;

abstract class CalendarBaseBar extends BaseRecordBar {
    CalendarBaseBar(BarHost host) {
        super(host);
    }

    public void postCodeEvent(int integer) {
        postEvent(new ExplainEvent(integer));
    }

    public void postEvent(ExplainEvent event) {
        EventBus.getDefault().post(event);
    }

    public void postCodeWithPayload(int eventType, Object payload) {
        postPayloadEvent(new CodeDataEvent(eventType, payload));
    }

    public void postPayloadEvent(CodeDataEvent event) {
        EventBus.getDefault().post(event);
    }

    public void saveRecordAsync(CalendarRecordModel record, BasePanelView.RecordUpdateCallback callback) {
        // updateRecord runs in the task's onExcute step. onFinish then runs the optional callback,
        // calls notifyEnabledChanged(false) and posts a CodedEvent, so listeners hear of the
        // change only after the write step.
        TaskGroupHelper.addTaskForCalendarIoMsg(AppContextHolder.getContext(), true, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                CalendarController2.getInstance().getCurrentRecordManager().updateRecord(record);
                return null;
            }

            @Override
            public void onFinish(Object obj) {
                if (callback != null) {
                    callback.run();
                }
                CalendarController2.getInstance().notifyEnabledChanged(false);
                EventBus.getDefault().post(new CodedEvent<>(1012));
            }
        });
    }
}
