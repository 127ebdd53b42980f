/*
 * Click listener for the age input button that bindAgeInput attaches when no birthday is stored.
 * onClick does not do the work itself: it builds an AspectJ JoinPoint for the click and passes
 * ClickAspect.aroundClick a closure over this listener, the view and that JoinPoint. The actual
 * behaviour is in onClickAdvice, which opens the birthday picker on the report adapter's activity
 * and passes it the localized flow chart title.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.periodcyclereport.PeriodCycleReportController;
import com.quavolix.calendar.activity.periodcyclereport.adpter.PeriodCycleReportAdapter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class AgeInputClickListener implements View.OnClickListener {
    /**
     * Static description of the onClick execution. The static initializer creates it once, so it
     * exists before any click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    /**
     * Owning delegate. Its mAdapter must be a PeriodCycleReportAdapter, or onClickAdvice fails
     * with a ClassCastException.
     */
    final PeriodCycleFlowDelegate delegate;

    static {
        initJoinPoints();
    }

    AgeInputClickListener(PeriodCycleFlowDelegate delegate) {
        this.delegate = delegate;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("PeriodCycleFlowDelegate.java", AgeInputClickListener.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.periodcyclereport.delegate.PeriodCycleFlowDelegate$1", "android.view.View", "view", "", "void"), 222);
    }

    // onClick 的原方法体，由切面通过闭包调用
    static final void onClickAdvice(AgeInputClickListener listener, View view, JoinPoint joinPoint) {
        PeriodCycleReportController.getInstance().showBirthdayPicker(((PeriodCycleReportAdapter) listener.delegate.mAdapter).getActivity(), DynamicLangController.getPluginString(R.string.calendar_PeriodCycleFlowDelegate_string_6));
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            ClickAspect aspect = ClickAspect.aspectOf();
            // The order listener, view, JoinPoint matches the parameter order of onClickAdvice.
            Object[] state = {this, view, joinPoint};
            // 点击事件交由切面处理，再由闭包调用原方法体
            aspect.aroundClick(new AgeInputClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked ones included, is rethrown unwrapped.
            // sneakyThrow never returns; the throw keyword is only there to satisfy the compiler.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T lets a checked exception leave a method that declares none, because
     * T is inferred as RuntimeException at the call site.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
