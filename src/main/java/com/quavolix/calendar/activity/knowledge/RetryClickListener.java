/*
 * Reloads the knowledge list when the loading view is tapped in a state that allows it. onClick
 * passes the tap through AspectJFix.aroundOnClick in a closure. handleClick checks the status code
 * set by PeriodKnowlegeActivity before calling loadData.
 */
package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener {
    final PeriodKnowlegeActivity activity;

    RetryClickListener(PeriodKnowlegeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new PeriodKnowlegeActivityCClickClosure(new Object[]{this,v,Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(RetryClickListener listener, View v, JoinPoint jp) {
        // Only 30300001, set when the request failed without network, and 20200001, set for an
        // empty list, allow a reload. Taps during loading, after success or with status 50500001
        // do nothing.
        if (listener.activity.loadingView.getStatus() == 30300001
                || listener.activity.loadingView.getStatus() == 20200001) {
            listener.activity.loadData();
        }
    }

    // Rethrows any throwable from the advice without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Runs once from the static block below, so every click reuses the same static part.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodKnowlegeActivity.java", RetryClickListener.class);
        joinPoint =factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.knowledge.PeriodKnowlegeActivity$3", "android.view.View", "v", "", "void"), 109);

    }

    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoints();
    }
}
