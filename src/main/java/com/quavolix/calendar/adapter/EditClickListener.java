/*
 * Listener for a tap on a sleeping-record row's content. It is sent through
 * AspectJFix.aroundOnClick like the other listeners, here inside a CalendarAspect built from this
 * listener, the view and the join point. openEditor turns the record's start and end times into
 * Calendars. It then opens AddSleepingActivity with the adapter's context and day, both Calendars
 * and the row position.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.activity.AddSleepingActivity;
import com.quavolix.calendar.model.SleepingRecordModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

class EditClickListener implements View.OnClickListener {

    final SleepingRecordModel model;
    final int position;
    final SleepingRecordAdapter adapter;

    EditClickListener(SleepingRecordAdapter adapter, SleepingRecordModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SleepingAdapter.java", EditClickListener.class);
        // Builds the single static join-point part that every click shares; it records the onClick
        // execution signature that the advice receives.
        staticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.SleepingAdapter$1", "android.view.View", "v", "", "void"), 0x4b);
    }

    static final void openEditor(EditClickListener listener, View view, JoinPoint joinPoint) {
        Calendar ca = Calendar.getInstance();
        // start and end are epoch milliseconds; each gets its own Calendar in the default time
        // zone and locale.
        ca.setTimeInMillis(listener.model.start);
        // 获取结束
        Calendar caEnd = Calendar.getInstance();
        caEnd.setTimeInMillis(listener.model.end);
        // position is the row index captured when getView bound this listener.
        AddSleepingActivity.enterActivity(listener.adapter.context, listener.adapter.calendar, ca,
                caEnd, listener.position);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix.getInstance().aroundOnClick(new CalendarAspect(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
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
