/*
 * Handles taps on the landscape hint above the weight curve. onClick passes this handler, the view
 * and a join point from the static descriptor through ClickBInvoker to AspectJFix's aroundOnClick.
 * onClick_aroundBody0 logs a statistics event and calls the activity's doIntent, which opens the
 * landscape chart page with the activity's dataModel.
 */
package com.oblatia.tools.dratevioWeight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWeightAnalysisActivity$LandscapeTipClick implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final PregnancyWeightAnalysisActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$LandscapeTipClick.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.tools.dratevioWeight.PregnancyWeightAnalysisActivity$11", "android.view.View", "v", "", "void"), 542);
    }

    static final void onClick_aroundBody0(PregnancyWeightAnalysisActivity$LandscapeTipClick pregnancyWeightAnalysisActivity, View view, JoinPoint joinPoint) {
        StatisticsManager.onEvent(pregnancyWeightAnalysisActivity.activity, "tzfx-hp");
        // The hint is only made visible when WeightHelper's result callback in setupChart receives
        // false, which is the case where the line chart itself is shown.
        pregnancyWeightAnalysisActivity.activity.doIntent();
    }

    PregnancyWeightAnalysisActivity$LandscapeTipClick(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new ClickBInvoker(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets onClick write throw rethrow(th), so the catch
        // block ends in a throw statement.
        throw (T) thrown;
    }
}
