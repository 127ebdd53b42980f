/*
 * Opens the full list of baby symptom records from the analysis screen's title bar. onClick wraps
 * the click in a RecordClickClosure for ClickAspect. If the advice proceeds, onRecordClick records
 * the "jkfx-syjl" statistic and starts SymptomsAnalysisRecordActivity with SYMTOMSTATUS_BABY. It
 * does the same work as the activity's rl_love_layout handler.
 */
package com.quavolix.calendar.activity.babasymp;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.SymptomsAnalysisRecordActivity;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Title bar right-text listener. ClickAspect runs the click and reaches onRecordClick through
 * RecordClickClosure.
 */
class RecordClickListener implements View.OnClickListener {
    /**
     * Set once by the static block at the end of the class when the class loads, so it is ready
     * before any click.
     */
    private static JoinPoint.StaticPart clickJoinPoint;
    private BabySymptomAnalysisActivity activity;

    RecordClickListener(BabySymptomAnalysisActivity babySymptomAnalysisActivity) {
        activity =babySymptomAnalysisActivity;
    }
    @Override
    public void onClick(View v) {
        try {
            // The state order (listener, view, join point) must match the casts in
            // RecordClickClosure.run.
            ClickAspect.aspectOf().aroundClick(new RecordClickClosure(new Object[] { this, v, Factory.makeJP(clickJoinPoint, this, this, v) }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory joinPointFactory = new Factory("BabySymptomAnalysisActivity.java", RecordClickListener.class);
        clickJoinPoint = joinPointFactory.makeSJP("method-execution", joinPointFactory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.babasymp.BabySymptomAnalysisActivity$2", "android.view.View", "v", "", "void"), 109);
    }

    /**
     * The activity passed to the constructor serves as the context for both the statistic and the
     * new screen.
     */
    static final void onRecordClick(RecordClickListener recordClickListener, View v, JoinPoint joinPoint) {
        EventReporter.getInstance().recordStatistic(recordClickListener.activity, "jkfx-syjl", -323, DynamicLangController.getPluginString(R.string.calendar_BabySymptomAnalysisActivity_string_2));
        SymptomsAnalysisRecordActivity.enter(recordClickListener.activity, SymptomsAnalysisRecordActivity.SYMTOMSTATUS_BABY);

    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        RecordClickListener.initJoinPoints();
    }

}
