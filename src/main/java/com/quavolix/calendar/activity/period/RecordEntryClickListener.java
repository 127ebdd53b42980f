/*
 * Handles taps on the title bar's right text. Each click becomes an AspectJ join point passed to
 * AspectJFix's around advice. onRecordEntryClicked reports a statistic and opens the record list
 * with the periods currently in the activity's adapter.
 */
package com.quavolix.calendar.activity.period;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 记录跳转
 */
class RecordEntryClickListener implements View.OnClickListener {
    /**
     * Its activity and timeAdapter fields are read at click time, so the opened list reflects the
     * periods loaded by then.
     */
    final PeriodAnalysisOneActivity activity;

    RecordEntryClickListener(PeriodAnalysisOneActivity periodAnalysisOneActivity) {
        this.activity = periodAnalysisOneActivity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);


            AspectJFix aspect = AspectJFix.getInstance();
            aspect.aroundOnClick(new PeriodAnalysisOneClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onRecordEntryClicked(RecordEntryClickListener listener, View view, JoinPoint joinPoint) {
        EventReporter.getInstance().recordStatistic(listener.activity.activity, "jkfx-syjl", -323,
                DynamicLangController.getPluginString(R.string.calendar_PeriodAnalysisOneActivity_string_2));
        // The right text stays hidden until showAnalysisData has at least one period, so a visible
        // entry passes a non-empty list.
        PeriodAnalysisRecordActivity.enter(listener.activity.activity, listener.activity.timeAdapter.getItems());
    }

    /**
     * Created once by the static block; its signature names the onClick this join point describes.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodAnalysisOneActivity.java", RecordEntryClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.period.PeriodAnalysisOneActivity$2", "android.view.View", "v", "", "void"), 250);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the advice's throwable unchanged, checked or not.
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
