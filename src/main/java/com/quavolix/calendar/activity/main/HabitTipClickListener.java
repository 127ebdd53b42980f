/*
 * Click listener that HabitHelper.updateScoreView installs on the habit helper view when the state
 * is not 0. onClick wraps the click in a HabitTipClickClosure and passes it to
 * ClickAspect.aroundClick. When that closure runs, it calls handleTipClick with this listener. The
 * static join-point description is built once, when the class is initialized, and shared by every
 * click.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.quavolix.calendar.R;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class HabitTipClickListener implements View.OnClickListener{
    private static JoinPoint.StaticPart onClickStaticPart;

    /**
     * The owning HabitHelper. The handler uses its activity to log the event and its application
     * to open the page.
     */
    final HabitHelper helper;

    static {
        preClinit();
    }

    HabitTipClickListener(HabitHelper helper) {
        this.helper = helper;
    }

    // 为点击切面准备连接点信息
    private static void preClinit() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("AnalysisMainHabitHelper.java", HabitTipClickListener.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainHabitHelper$3",
                "android.view.View", "v", "", "void"), 178);
    }

    /**
     * Ignores v, so every click logs xg-ljgd and opens the LIFESTYLE_HELP page. The page is titled
     * with the plugin string calendar_AnalysisMainHabitHelper_string_5.
     */
    static final void handleTipClick(HabitTipClickListener listener, View v, JoinPoint joinPoint) {
            StatisticsManager.onEvent(listener.helper.activity, "xg-ljgd");
            WebViewLauncher.openWebPageWithTitle(listener.helper.application, CalendarApiUrl.LIFESTYLE_HELP.getUrl(), DynamicLangController.getPluginString
                    (R.string.calendar_AnalysisMainHabitHelper_string_5));
    }

    // 通过切面执行点击逻辑
    @Override
    public void onClick(View v) {
        try {
            // The JoinPoint pairs the shared static part with this listener as both this and
            // target, and with v as the only argument.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // The state order listener, View, JoinPoint must match the positional casts in
            // HabitTipClickClosure.run.
            aspect.aroundClick(new HabitTipClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Throws any Throwable unchecked. The return type only lets onClick write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
