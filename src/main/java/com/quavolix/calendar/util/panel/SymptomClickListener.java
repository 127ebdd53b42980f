/*
 * Click handler for the symptom panel row. onClick puts itself, the clicked view and an AspectJ
 * JoinPoint into an argument array, wraps that array in a SymptomViewClickClosure and passes it to
 * AspectJFix.aroundOnClick. handleClick holds the click actions: a statistics event, a BI click
 * record, turning explanations visible, a data event for the panel's date, and finally opening the
 * symptom page. The static JoinPoint.StaticPart is built once when the class loads and is reused
 * for every click.
 */
package com.quavolix.calendar.util.panel;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.controller.DataSaverHelper;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SymptomClickListener implements View.OnClickListener {
    final SymptomView symptomView;

    SymptomClickListener(SymptomView symptomView) {
        this.symptomView = symptomView;
    }

    private static JoinPoint.StaticPart clickPointcut;

    static {
        initPointcut();
    }

    private static void initPointcut() {
        Factory factory = new Factory("SymptomView.java", SymptomClickListener.class);
        clickPointcut = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.util.panel.SymptomView$1", "android.view.View", "v", "", "void"), 88);
    }

    /**
     * Static with an explicit instance parameter, matching the {this, v, joinPoint} array built in
     * onClick; it reads the owning SymptomView's activity and calendar model, so symptomView must
     * be non-null.
     */
    static final void handleClick(SymptomClickListener this_andThis, View v, JoinPoint joinPoint) {
        StatisticsManager.onEvent(this_andThis.symptomView.mActivity, "jl-zz");
        this_andThis.symptomView.biRecordClick();
        DataSaverHelper.getInstance().setExplainVisible(true);
        EventReporter.getInstance().reportDataEvent(this_andThis.symptomView.mActivity,
                14, CalendarUtil.formatDate(this_andThis.symptomView.mCalendarModel.calendar.getTimeInMillis()));
        // enterSymptomPage ignores calls within 500 ms of the last accepted one, so a rapid second
        // tap still logs the statistics above but does not open a second page.
        this_andThis.symptomView.enterSymptomPage();
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickPointcut, this, this, v);
            AspectJFix aspectJFix = AspectJFix.getInstance();
            Object[] args = new Object[] {this, v, joinPoint};
            aspectJFix.aroundOnClick(new SymptomViewClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns; writing throw here only ends the branch, and the original
            // Throwable propagates unwrapped.
            throw rethrow(throwable);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not, leaves
        // this method as is; the RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
