/*
 * Click handler for the underlined title of an exception section. onClick wraps itself, the view
 * and a per-click join point into an ArticleClickClosure and hands it to AspectJFix.aroundOnClick.
 * onArticleClick is the body reached through that closure: it logs a statistics event and opens
 * the stored article link in a web page, using the controller's activity as context.
 */
package com.quavolix.calendar.activity.period;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ArticleClickListener implements View.OnClickListener {
    final PeriodExceptionController controller;
    final String url;

    ArticleClickListener(PeriodExceptionController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    /**
     * Set once in the static initializer from a fixed onClick(View) signature; each click combines
     * it with this listener and the view to make its join point.
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("AnalysisPeriodHealthController.java", ArticleClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.period.AnalysisPeriodHealthController$5", "android.view.View", "view", "", "void"), 248);
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.getInstance().aroundOnClick(new ArticleClickClosure(new Object[]{this, view, Factory.makeJP(joinPoint, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the advice, checked or not, leaves onClick as it is, without
            // wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * When StringUtils.isEmpty reports the link empty, the click does nothing: no event is logged
     * and no page opens.
     */
    static final void onArticleClick(ArticleClickListener listener, View view, JoinPoint joinPoint) {
        if (!StringUtils.isEmpty(listener.url)) {
            StatisticsManager.onEvent(listener.controller.activity, "yjfx-tyjy");
            WebViewLauncher.openWebPage(listener.controller.activity, listener.url);
        }
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
