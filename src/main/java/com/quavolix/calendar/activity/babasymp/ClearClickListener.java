/*
 * Handles the action button on the baby symptom analysis screen's empty view. onClick hands a
 * ClearClickClosure to ClickAspect. If the advice proceeds, onClearClick records a statistic,
 * dispatches two operations, reports 0 to the caller's listener when one is set, and finishes the
 * activity.
 */
package com.quavolix.calendar.activity.babasymp;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Action on the empty view. ClickAspect runs the click and reaches onClearClick through
 * ClearClickClosure.
 */
class ClearClickListener implements View.OnClickListener {

    /**
     * Set once by the static block at the end of the class when the class loads.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    private BabySymptomAnalysisActivity activity;

    ClearClickListener(BabySymptomAnalysisActivity babySymptomAnalysisActivity) {
        activity =babySymptomAnalysisActivity;
    }
    @Override
    public void onClick(View v) {
        try {
            // The state order (listener, view, join point) must match the casts in
            // ClearClickClosure.run.
            ClickAspect.aspectOf().aroundClick(new ClearClickClosure(new Object[] { this, v, Factory.makeJP(clickJoinPoint, this, this, v) }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("BabySymptomAnalysisActivity.java", ClearClickListener.class);


        clickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.babasymp.BabySymptomAnalysisActivity$3", "android.view.View", "v", "", "void"), 130);

    }

    static final void onClearClick(ClearClickListener clearClickListener, View v, JoinPoint joinPoint) {
        StatisticsManager.recordEvent(clearClickListener.activity.getApplicationContext(), "fxy-msjl");
        ExtendOperationDispatcher.getInstance().dispatch(-202, "");
        // resultListener is null when the screen was opened through getNotifyIntent or when enter
        // received a null listener; the callback is skipped in those cases.
        if (BabySymptomAnalysisActivity.resultListener != null) {
            BabySymptomAnalysisActivity.resultListener.onResult(0);
        }

        ExtendOperationDispatcher.getInstance().dispatch(-102, "notify_switch2calendar_clear_top");
        // finish is called after the dispatches and the callback, so all of them run before the
        // screen is asked to close.
        clearClickListener.activity.finish();

    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        ClearClickListener.initJoinPoints();
    }

}
