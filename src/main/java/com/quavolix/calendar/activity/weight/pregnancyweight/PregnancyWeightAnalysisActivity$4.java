/*
 * Handles the title bar's right-hand text, which initViews wires up. onClick builds a join point
 * from the class-wide StaticPart, this listener and the view, then passes a closure to
 * AspectJFix.aroundClick. onClickBody does the recording and navigation on behalf of the host
 * activity.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.weight.WeightAnalysisRecordActivity;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.statistics.StatisticsLowcostUtil;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWeightAnalysisActivity$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final PregnancyWeightAnalysisActivity activity;

    PregnancyWeightAnalysisActivity$4(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The closure holds this listener, the view and the join point, the same values
            // onClickBody receives.
            AspectJFix.aspectOf().aroundClick(new RecordClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Throws any Throwable unchecked via the generic cast, so onClick declares no checked
     * exceptions; the return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Logs a statistics event, dispatches the record-list event through EventReporter, then
     * opens the weight record list.
     */
    static final void onClickBody(PregnancyWeightAnalysisActivity$4 listener, View view, JoinPoint joinPoint) {
        StatisticsLowcostUtil.onEvent(listener.activity, "tzfx-syjl");
        EventReporter.getInstance().recordStatistic(listener.activity, "jkfx-syjl", -323, DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_9));
        WeightAnalysisRecordActivity.enter(listener.activity);
    }

    static {
        // Runs once when the class loads, so onClickStaticPart is set before any onClick passes it
        // to makeJP.
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$4.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightAnalysisActivity$12", "android.view.View", "v", "", "void"), 597);
    }
}
