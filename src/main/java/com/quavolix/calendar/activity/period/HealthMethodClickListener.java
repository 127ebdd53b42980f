/*
 * Click handler for the method area of an exception section. onClick wraps itself, the view and a
 * per-click join point into a HealthMethodClickClosure for AspectJFix.aroundOnClick.
 * onHealthMethodClick is the body reached through that closure. It logs the same event name and
 * opens the same link with the same healthy_analysis title as HealthClickListener, so both areas
 * of a section lead to one page.
 */
package com.quavolix.calendar.activity.period;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HealthMethodClickListener implements View.OnClickListener {
    final PeriodExceptionController controller;
    final String url;

    HealthMethodClickListener(PeriodExceptionController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    /**
     * Set once in the static initializer from a fixed onClick(View) signature and reused for every
     * click's join point.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("AnalysisPeriodHealthController.java", HealthMethodClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.period.AnalysisPeriodHealthController$4", "android.view.View", "view", "", "void"), 239);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new HealthMethodClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, leaves onClick without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * An empty link, as judged by StringUtils.isEmpty, makes the click do nothing.
     */
    static final void onHealthMethodClick(HealthMethodClickListener listener, View view, JoinPoint joinPoint) {
        if (!StringUtils.isEmpty(listener.url)) {
            StatisticsManager.onEvent(listener.controller.activity, "yjfx-jkfx");
            WebViewLauncher.openWebPageWithTitle(listener.controller.activity, listener.url, listener.controller.getString(R.string.healthy_analysis));
        }
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
