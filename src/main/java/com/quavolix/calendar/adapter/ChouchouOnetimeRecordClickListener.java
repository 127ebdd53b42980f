/*
 * Handles a tap on the swipe action of an item inside one day's group. onClick builds a JoinPoint,
 * wraps the listener, the view and that join point into ChouchouOnetimeRecordClickClosure, and
 * passes the closure to AspectJFix's aroundOnClick. handleClick takes the same three values as
 * arguments. It logs a statistics event, updates and then deletes the model through the outer
 * adapter's controller, asks CalendarController2 to refresh, and posts a ChouchouEvent with code
 * 1002.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.event.ChouchouEvent;
import com.quavolix.calendar.model.ChouchouModel;
import com.oblatia.framework.statistics.StatisticsAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

class ChouchouOnetimeRecordClickListener implements View.OnClickListener {
    final ChouchouHomeAdapter.ChouchouOnetimeRecordAdapter adapter;
    final ChouchouModel model;
    final ChouchouHomeAdapter homeAdapter;

    ChouchouOnetimeRecordClickListener(ChouchouHomeAdapter homeAdapter, ChouchouHomeAdapter.ChouchouOnetimeRecordAdapter adapter, ChouchouModel model) {
        this.homeAdapter = homeAdapter;
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point pairs the static part ajc$tjp_0 with this listener, used as both this
            // and target, and with the clicked view as the argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            // The click is handed, wrapped in a closure, to AspectJFix's around advice
            // instead of calling handleClick directly.
            AspectJFix.aspectOf().aroundOnClick(new ChouchouOnetimeRecordClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows any Throwable unchanged, checked ones included. This throw is
            // never reached, because sneakyThrow always throws.
            throw sneakyThrow(throwable);
        }
    }


    static final void handleClick(ChouchouOnetimeRecordClickListener clickListener, View v, JoinPoint joinPoint) {
        StatisticsAgent.onEvent(clickListener.adapter.context, "ccjl-sc");
        // The update runs first. The refresh and the 1002 event are sent before deleteRecord runs.
        clickListener.homeAdapter.mChouchouController.updateRecord(clickListener.model);
        CalendarController2.getInstance().notifyRefresh();
        EventBus.getDefault().post(new ChouchouEvent(1002));
        clickListener.homeAdapter.mChouchouController.deleteRecord(clickListener.model);
    }

    /**
     * Generic casts are erased at run time, so this cast to T lets a checked Throwable pass
     * without being declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("ChouchouHomeAdapter.java", ChouchouOnetimeRecordClickListener.class);
        // Describes onClick as public, taking one View argument named view, and returning void.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.ChouchouHomeAdapter$ChouchouOnetimeRecordAdapter$1", "android.view.View", "view", "", "void"), 214);
    }
}
