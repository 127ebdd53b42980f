/*
 * Handles the delete action on a lactation row. onClick builds an AspectJ join point, packs this
 * listener, the view and that join point into a LactationDeleteClosure and passes it to
 * AspectJFix.aroundOnClick; the closure's run then calls removeRecord. removeRecord takes the
 * model out of the adapter's shared records list, tells AnalysisGuidePopupHelper when the list
 * becomes empty, and posts a LactationDataEvent on the default EventBus.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.calendar.util.panel.guidepop.AnalysisGuidePopupHelper;
import com.quavolix.calendar.util.panel.guidepop.CalendarItemType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import app.event2.LactationDataEvent;

class LactationRemoveClickListener
        implements android.view.View.OnClickListener {

    final LactationCurrDayRecordAdapter adapter;
    final LactationModel model;

    LactationRemoveClickListener(LactationCurrDayRecordAdapter adapter2, LactationModel model2) {
        adapter = adapter2;
        model = model2;
    }

    static {
        // onClick needs the static join-point part, so it is built once, when the class loads.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory(
                "LactationCurrDayRecordAdapter.java", com.quavolix.calendar.adapter.LactationRemoveClickListener.class);
        // Describes the execution of an onClick method with one View parameter named view and a
        // void return.
        joinPointStaticPart = factory
                .makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                        "com.quavolix.calendar.adapter.LactationCurrDayRecordAdapter$1", "android.view.View", "view", "", "void"), 108);
    }

    static final void removeRecord(LactationRemoveClickListener listener, View view, org.aspectj.lang.JoinPoint joinpoint) {
        // List.remove(Object) matches by equals and removes only the first match; with no match
        // the list stays as it was, but the event below is still posted.
        listener.adapter.records.remove(listener.model);
        if (listener.adapter.records.size() == 0) {
            listener.adapter.records.remove(listener.adapter.records);
            // Only when the day has no records left is the guide helper given the adapter's day.
            AnalysisGuidePopupHelper.getInstance().onDateChanged(listener.adapter.calendar,
                    true, Boolean.valueOf(false), CalendarItemType.TYPE_LACTATION);
        }
        // Posted for every delete, carrying the removed model with the code 7.
        EventBus.getDefault().post(
                new LactationDataEvent(7, listener.model));

    }

    @Override
    public void onClick(android.view.View view) {
        try {
            JoinPoint joinpoint = Factory.makeJP(joinPointStaticPart, this, this, view);
            AspectJFix espectj = AspectJFix.getInstance();
            // The order must match what LactationDeleteClosure.run reads from state: listener,
            // view, join point.
            Object[] args = {this, view, joinpoint};
            espectj.aroundOnClick(new LactationDeleteClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the around handler leaves onClick as it is, not wrapped,
            // including checked ones that onClick cannot declare.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static JoinPoint.StaticPart joinPointStaticPart;
}
