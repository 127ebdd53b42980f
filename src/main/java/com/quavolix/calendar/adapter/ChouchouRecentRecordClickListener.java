/*
 * Handles a tap on the swipe action of a recent-record row. onClick builds a JoinPoint and hands
 * ChouchouRecentRecordClickClosure, which holds the listener, the view and the join point, to
 * AspectJFix's aroundOnClick. handleClick logs a statistics event, updates the model through the
 * adapter's controller, posts a ChouchouEvent with code 1003 that carries the model, and then
 * deletes the model. Unlike the day-group listener, it does not ask CalendarController2 to
 * refresh.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.event.ChouchouEvent;
import com.quavolix.calendar.model.ChouchouModel;
import com.oblatia.framework.statistics.StatisticsAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

class ChouchouRecentRecordClickListener implements View.OnClickListener {
    final ChouchouRecentRecordAdapter adapter;
    final ChouchouModel model;

    ChouchouRecentRecordClickListener(ChouchouRecentRecordAdapter adapter, ChouchouModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
            // The click goes through AspectJFix's around advice as a closure instead of
            // calling handleClick directly.
            AspectJFix.aspectOf().aroundOnClick(new ChouchouRecentRecordClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice is rethrown unchanged by sneakyThrow, which always
            // throws.
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(ChouchouRecentRecordClickListener clickListener, View v, JoinPoint joinPoint) {
        StatisticsAgent.onEvent(clickListener.adapter.context, "ccjl-sc");
        clickListener.adapter.mChouchouController.updateRecord(clickListener.model);
        // Posted after the update and before the delete, so listeners get the model while its
        // record still exists.
        EventBus.getDefault().post(new ChouchouEvent(1003, clickListener.model));
        clickListener.adapter.mChouchouController.deleteRecord(clickListener.model);
    }

    /**
     * Generic erasure makes this cast unchecked, so checked exceptions escape without being
     * declared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("ChouchouRecentRecordAdapter.java", ChouchouRecentRecordClickListener.class);
        // Describes onClick as public, taking one View named view, and returning void.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.ChouchouRecentRecordAdapter$1", "android.view.View", "view", "", "void"), 98);
    }
}
