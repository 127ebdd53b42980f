/*
 * Click handler for the reasons area of an exception section. onClick wraps itself, the view and a
 * per-click join point into a HealthClickClosure for AspectJFix.aroundOnClick. onHealthClick is
 * the body reached through that closure: it logs a statistics event and opens the section link in
 * a web page titled with the healthy_analysis string, read through the controller's getString.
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

class HealthClickListener implements View.OnClickListener {
    final PeriodExceptionController controller;
    final String url;

    HealthClickListener(PeriodExceptionController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    /**
     * Set once in the static initializer from a fixed onClick(View) signature; each click combines
     * it with this listener and the view.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("AnalysisPeriodHealthController.java", HealthClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.period.AnalysisPeriodHealthController$3", "android.view.View", "view", "", "void"), 214);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new HealthClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked and unchecked throwables from the advice both leave onClick unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * With a link that StringUtils.isEmpty reports empty, the click is a no-op: nothing is logged
     * and nothing opens.
     */
    static final void onHealthClick(HealthClickListener listener, View view, JoinPoint joinPoint) {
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
