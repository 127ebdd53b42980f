/*
 * Handles the suggested-range area. onClick passes a closure and join point to
 * AspectJFix.aroundClick. onClickBody opens the weight-analysis web page with a localized title,
 * but only while the cycle manager reports mode one. In any other mode the tap does nothing and
 * shows no message.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.http.CalendarApiUrl;
import com.quavolix.calendar.util.WebViewLauncher;
import com.oblatia.framework.ui.dynamiclang.DynamicLangUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWeightAnalysisActivity$6 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final PregnancyWeightAnalysisActivity activity;

    PregnancyWeightAnalysisActivity$6(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The closure carries this listener, the view and the join point, matching
            // onClickBody's parameters.
            AspectJFix.aspectOf().aroundClick(new SuggestRangeClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Throws any Throwable unchecked via the generic cast, so onClick needs no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void onClickBody(PregnancyWeightAnalysisActivity$6 listener, View view, JoinPoint joinPoint) {
        if (CalendarController2.getInstance().getCycleManager().isModeOne()) {
            // The address comes from the CalendarApiUrl entry, so this handler keeps no URL of its
            // own.
            String url = CalendarApiUrl.YQ_TIZHONG_ANALYSIS.getUrl();
            String title = DynamicLangUtil.getString(R.string.calendar_PregnancyWeightAnalysisActivity_string_10);
            WebViewLauncher.openWebPageWithTitle(listener.activity, url, title);
        }
    }

    static {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$6.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightAnalysisActivity$14", "android.view.View", "v", "", "void"), 659);
    }
}
