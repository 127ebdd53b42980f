/*
 * Base for data handlers that read and save calendar records through the current record manager of
 * CalendarController2. Background steps run via AsyncCallUtils.executeWithTag with a tag built
 * from the class name. Results come back through postToMainThread, which runs the action inline
 * when already on the main looper and otherwise posts it to mainHandler. saveRecordAsync chains
 * these steps: it updates the record as the load step, then on the main thread posts the reset
 * event and calls the callback. cancelPendingCallbacks drops any deliveries still queued on
 * mainHandler.
 */
package com.velmefen.seeyou.ui.activity.sybero.card.intl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.mananger.CalendarRecordManager;
import com.quavolix.calendar.mananger.PeriodManager;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.ovulatepaper.utils.AsyncCallUtils;
import com.quavolix.calendar.ovulatepaper.utils.ResultConsumer;
import com.quavolix.calendar.ovulatepaper.utils.ResultProducer;
import com.oblatia.framework.base.FrameworkApplication;

import java.util.Calendar;

import app.event2.CodedEvent;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 基础数据处理类
 * <p>
 * 提供数据访问的基础方法
 */
public class SyberoDataHandler {

    protected Context context;
    protected final String tag;
    protected Handler mainHandler;
    protected PeriodManager calendarManager;

    /**
     * Package-private, so only classes in this package can call it. The tag uses the runtime
     * subclass name; for example, a subclass Foo gets "SyberoData_Foo".
     */
    SyberoDataHandler() {
        this.context = FrameworkApplication.getContext();
        this.tag = "SyberoData_" + this.getClass().getSimpleName();
        // The handler is bound to the main looper whichever thread constructs the handler object.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取日历记录管理器
     */
    private CalendarRecordManager getCalendarController() {
        return CalendarController2.getInstance().getCurrentRecordManager();
    }

    /**
     * 保存记录
     */
    private void saveRecord(CalendarRecordModel record) {
        getCalendarController().updateRecord(record);
    }

    /**
     * 保存完成后处理（在 main 线程执行）
     */
    private void saveAndNotify(ResultConsumer<CalendarRecordModel> callback, CalendarRecordModel record) {
        // The reset event is posted before the callback runs, so the callback sees a state where
        // listeners have already been notified.
        resetRecordsAndNotify();
        if (callback != null) {
            callback.accept(record);
        }
    }

    @NotNull
    public CalendarRecordModel getRecordForDate(Calendar date) {
        return getCalendarController().getOrCreateRecord(date);
    }

    protected Calendar getCurrentCalendar() {
        return Calendar.getInstance();
    }

    @NotNull
    public CalendarRecordModel getTodayRecord() {
        return getRecordForDate(getCurrentCalendar());
    }

    protected void resetRecordsAndNotify() {
        CalendarController2.getInstance().notifyEnabledChanged(false);
        EventBus.getDefault().post(new CodedEvent<>(1012));
    }

    public void cancelPendingCallbacks() {
        // Removes every callback and message still queued on mainHandler, so results not yet
        // delivered are dropped. A delivery that already ran inline is not affected.
        mainHandler.removeCallbacksAndMessages(null);
    }

    protected <T> void postToMainThread(ResultConsumer<T> action, T result) {
        if (action != null) {
            // On the main looper the action runs before this method returns; otherwise it is
            // queued and can still be cancelled by cancelPendingCallbacks.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                action.accept(result);
            } else {
                mainHandler.post(() -> invokeCallback(action, result));
            }
        }
    }

    protected void runOnMainThread(Runnable action) {
        if (action != null) {
            // Wraps the Runnable as a consumer of a null value so that it follows the same
            // inline-or-post rule.
            postToMainThread(value -> runDirectly(action, value), null);
        }
    }

    protected <T> void loadThenDeliver(ResultProducer<T> loadAction, ResultConsumer<T> dispatchAction) {
        // With no load step, the dispatch action still runs with null on the main thread, and a
        // null dispatch action is simply skipped.
        if (loadAction == null) {
            postToMainThread(dispatchAction, null);
        } else {
            // All instances of one class share a tag; for example, class Foo uses "sybero_Foo".
            String tagName = "sybero_" + this.getClass().getSimpleName();
            AsyncCallUtils.executeWithTag(
                    null,
                    tagName,
                    loadAction,
                    result -> postResult(dispatchAction, result)
            );
        }
    }

    protected void runInOrder(Runnable loadAction, Runnable dispatchAction) {
        // A null Runnable stays null instead of being wrapped, so loadThenDeliver's null checks
        // still apply.
        ResultProducer<Object> producer = loadAction == null
                ? null
                : () -> runAndReturnNull(loadAction);
        ResultConsumer<Object> consumer = dispatchAction == null
                ? null
                : value -> runWithArg(dispatchAction, value);
        loadThenDeliver(producer, consumer);
    }

    private void postResult(ResultConsumer<?> action, Object result) {
        postToMainThread((ResultConsumer<Object>) action, result);
    }

    /**
     * Unlike postToMainThread, this calls the callback on the current thread with no thread hop.
     */
    protected <T> void deliverDirectly(ResultConsumer<T> callback, T result) {
        if (callback != null) {
            callback.accept(result);
        }
    }

    private static void runDirectly(Runnable action, Object result) {
        action.run();
    }

    private static Object runAndReturnNull(Runnable action) {
        action.run();
        return null;
    }

    private static void runWithArg(Runnable action, Object ignored) {
        action.run();
    }

    private static void invokeCallback(ResultConsumer<?> action, Object result) {
        ((ResultConsumer<Object>) action).accept(result);
    }

    /**
     * 异步保存记录数据
     *
     * @param calendarRecord 要保存的记录
     * @param callback       保存完成后的回调，在主线程执行
     */
    public void saveRecordAsync(CalendarRecordModel calendarRecord, ResultConsumer<CalendarRecordModel> callback) {
        // The save is the load step and saveAndNotify is the dispatch step. The event and callback
        // therefore come only after updateRecord returns, and they run on the main thread.
        runInOrder(
                () -> saveRecord(calendarRecord),
                () -> saveAndNotify(callback, calendarRecord)
        );
    }
}
