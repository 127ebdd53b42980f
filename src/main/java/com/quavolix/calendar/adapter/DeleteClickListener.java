/*
 * Delete-button listener for one row of SleepingRecordAdapter, sent through the same AspectJ
 * around advice as the other click listeners. onClick wraps this listener, the view and a join
 * point in a DeleteClickClosure for AspectJFix.aroundOnClick. handleDelete logs a statistics event
 * and closes the row's swipe view. It then removes the record at the captured position from the
 * adapter's list, notifies the list, and asks SleepingRecordController to remove the record at
 * that same position for the adapter's day.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.controller.SleepingRecordController;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DeleteClickListener implements View.OnClickListener {
    final SleepingRecordAdapter.ViewHolder viewHolder;
    final int position;
    final SleepingRecordAdapter adapter;

    DeleteClickListener(SleepingRecordAdapter adapter, SleepingRecordAdapter.ViewHolder viewHolder, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SleepingAdapter.java", DeleteClickListener.class);
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.SleepingAdapter$2", "android.view.View", "v", "", "void"), 0x56);
    }

    static final void handleDelete(DeleteClickListener listener, View v, JoinPoint joinPoint) {
        StatisticsManager.onEvent(listener.adapter.context.getApplicationContext(), "sm-sc");
        // 关闭删除按钮
        listener.viewHolder.swipeView.close();
        // 删除界面
        listener.adapter.sleepingRecords.remove(listener.position);
        listener.adapter.notifyDataSetChanged();
        // 删除数据库
        SleepingRecordController.getInstance().removeSleepingRecord(
                listener.adapter.calendar, listener.position);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new DeleteClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable from the advice leaves onClick as is, without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the original throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart staticPart;

    static {
        initJoinPoints();
    }
}
