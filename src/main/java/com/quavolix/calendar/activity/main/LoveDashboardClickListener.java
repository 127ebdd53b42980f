/*
 * Click listener that the love helper attaches in initHelperView when its state is not 0. Each
 * click goes through AspectJFix.aroundOnClick with a LoveDashboardClickClosure carrying this
 * listener, the view and a join point built from a static part made once per class. The body
 * records the "aafx-ljgd" event and opens a titled web page chosen from the helper's postpartum
 * and pregnancy flags.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LoveDashboardClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;
    static {
        createJoinPoints();
    }

    private static void createJoinPoints() {
        Factory factory = new Factory("AnalysisMainLoveHelper.java", LoveDashboardClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainLoveHelper$6", "android.view.View", "v", "", "void"), 233);
    }

    final LoveAnalysisHelper helper;
    LoveDashboardClickListener(LoveAnalysisHelper helper1) {
        helper = helper1;
    }

    @Override
    public void onClick(View v) {
        try {
            AspectJFix.getInstance().aroundOnClick(new LoveDashboardClickClosure(new Object[] {
                    this, v, Factory.makeJP(joinPoint, this, this, v)
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onClickBody(LoveDashboardClickListener listener, View view, JoinPoint joinPoint) {
        StatisticsManager.onEvent(listener.helper.activity, "aafx-ljgd");
        // Postpartum wins over mode: postpartum gives LOVE_MORE; otherwise pregnancy mode gives
        // YQ_AIAI_ANALYSIS, else YB_AIAI_ANALYSIS.
        String url = listener.helper.isInHuifuqiPeriod() ? CalendarApiUrl.LOVE_MORE.getUrl()
                : (listener.helper.isPregnancyMode() ? CalendarApiUrl.YQ_AIAI_ANALYSIS : CalendarApiUrl.YB_AIAI_ANALYSIS).getUrl();
        // Computed even when postpartum, where the next line replaces it with string_3.
        String pluginString = DynamicLangController.getPluginString(listener.helper.isPregnancyMode() ? R.string.calendar_AnalysisMainLoveHelper_string_1 : R.string.calendar_AnalysisMainLoveHelper_string_2);
        String title = listener.helper.isInHuifuqiPeriod()
                ? DynamicLangController.getPluginString(R.string.calendar_AnalysisMainLoveHelper_string_3) : pluginString;
        // Opens with the helper's application as context, not the activity.
        WebViewLauncher.openWebPageWithTitle(listener.helper.application, url, title);
    }

    // rethrows the original throwable without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
