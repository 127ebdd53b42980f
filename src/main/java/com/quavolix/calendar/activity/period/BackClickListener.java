/*
 * Back-button handler for the record screen's title bar. onClick packs itself, the view and a
 * per-click join point into a PeriodAnalysisRecordClickClosure and passes it to
 * AspectJFix.aroundOnClick. onBackClick is the body that calls the held activity's onBackPressed.
 */
package com.quavolix.calendar.activity.period;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    final PeriodAnalysisRecordActivity activity;

    BackClickListener(PeriodAnalysisRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * Built once in the static initializer and reused for every click's join point.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("PeriodAnalysisRecordActivity.java", BackClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.period.PeriodAnalysisRecordActivity$3", "android.view.View", "v", "", "void"), 120);
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new PeriodAnalysisRecordClickClosure(new Object[]{this, v, Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Throwables from the advice, checked ones included, propagate out of onClick without
            // being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Ignores the view and join point; only the held activity is used.
     */
    static final void onBackClick(BackClickListener listener, View v, JoinPoint point) {
        listener.activity.onBackPressed();
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
