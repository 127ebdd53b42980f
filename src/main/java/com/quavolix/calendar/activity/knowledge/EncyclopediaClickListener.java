/*
 * Handles taps on the encyclopedia entry that the first knowledge row shows. onClick wraps this
 * listener, the tapped view and a join point into a closure and hands it to
 * AspectJFix.aroundOnClick. handleClick does the work itself: it logs a statistics event and
 * routes to the encyclopedia page. The join point's static part is built once, when the class
 * loads.
 */
package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class EncyclopediaClickListener implements View.OnClickListener {
    final PeriodKnowledgeAdapter adapter;
    final PeriodKnowlegeViewHold hold;

    EncyclopediaClickListener(PeriodKnowledgeAdapter adapter, PeriodKnowlegeViewHold hold) {
        this.adapter = adapter;
        this.hold = hold;
    }

    @Override
    public void onClick(View v) {
        try {
            // Any throwable that escapes the around call is rethrown unchanged through
            // sneakyThrow, so checked exceptions reach the caller without being declared or
            // wrapped.
            AspectJFix.getInstance().aroundOnClick(new PeriodKnowledgeAdapterDClickClosure(new Object[]{this,v,Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodKnowledgeAdapter.java", EncyclopediaClickListener.class);
        // The signature describes a public void onClick(View v), so each join point made per click
        // reports that method.
        joinPoint =factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.knowledge.PeriodKnowledgeAdapter$4", "android.view.View", "v", "", "void"), 185);

    }

    static final void handleClick(EncyclopediaClickListener listener, View v, JoinPoint jp) {
        // The event is logged before navigating, so the tap is counted even if the navigate call
        // throws.
        StatisticsManager.onEvent(listener.hold.context, "jqzs-yjkxcd");

        Router.getInstance().navigate("oblatia:///tools/encyclopedia");
    }

    // Rethrows any throwable from the advice without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * This field has no initializer, so the value the static block below assigns is the one that
     * stays.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }

}
