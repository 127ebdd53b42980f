/*
 * Opens the growth detail screen for one record when a row's content is tapped, and logs a
 * statistics event. onClick builds a join point from a static part created once when the class
 * loads. It then hands an OpenDetailClosure holding this listener, the view and the join point to
 * the aspect's aroundClick. The closure's run then calls onClickAdvice, and throwables are
 * rethrown without being wrapped.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.activity.GrowthDetailActivity;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.model.GrowthModel;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import app.AppContextHolder;

class OpenDetailClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart staticPart;
    final GrowthAllRecordAdapter outer;
    /**
     * Captured when the row is bound, so the tap opens the record that row showed at that time.
     */
    final GrowthModel model;

    static {
        initStaticPart();
    }

    OpenDetailClickListener(GrowthAllRecordAdapter outer, GrowthModel model) {
        this.outer = outer;
        this.model = model;
    }

    /**
     * Made once for all instances; each click only adds the dynamic join point.
     */
    private static void initStaticPart() {
        Factory factory = new Factory("GrowthAllRecordAdapter.java", OpenDetailClickListener.class);
        staticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.GrowthAllRecordAdapter$3", "android.view.View",
                        "view", "", "void"), 172);
    }

    /**
     * The record time in seconds is converted to milliseconds; for example, 1,700,000,000 becomes
     * 1,700,000,000,000. The application context is used rather than the tapped view's context.
     */
    static final void onClickAdvice(OpenDetailClickListener listener, View v, JoinPoint joinPoint) {
        long calendar = listener.model.getCalendar() * 1000L;
        GrowthDetailActivity.enterActivity(CalendarApp.getContext(), calendar);
        // The event is logged after the screen is launched, under a fixed event key.
        StatisticsManager.onEvent(AppContextHolder.getContext(), "qbjl_ckxq");
    }

    // The click is routed through the click aspect, which runs onClickAdvice via the closure.
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new OpenDetailClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lets a checked throwable leave onClick without a declaration; it never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
