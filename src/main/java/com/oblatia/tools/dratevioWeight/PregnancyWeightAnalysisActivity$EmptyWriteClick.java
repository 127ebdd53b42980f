/*
 * Handles taps on the empty-state prompt text. onClick hands this handler, the view and a join
 * point from the static descriptor to AspectJFix's aroundOnClick through ClickFInvoker.
 * onClick_aroundBody0 logs a statistics event, sends a BI weight report and opens
 * PregnancyBeforeWeightSettingActivity. The page and report are the same as for the pre-pregnancy
 * edit icon, which only lacks the statistics event.
 */
package com.oblatia.tools.dratevioWeight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.tools.dratevioWeight.utils.DratevioWeightBiHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWeightAnalysisActivity$EmptyWriteClick implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final PregnancyWeightAnalysisActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$EmptyWriteClick.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.tools.dratevioWeight.PregnancyWeightAnalysisActivity$15", "android.view.View", "v", "", "void"), 612);
    }

    static final void onClick_aroundBody0(PregnancyWeightAnalysisActivity$EmptyWriteClick pregnancyWeightAnalysisActivity, View view, JoinPoint joinPoint) {
        // Uses the activity's mActivity field as the context, whereas LandscapeTipClick and
        // SeeMoreClick pass the activity itself.
        StatisticsManager.onEvent(pregnancyWeightAnalysisActivity.activity.mActivity, "tzfx-qtx");
        // Matches the exposure report for emptyWriteText in recordExposureStats, apart from the
        // leading 2 where the exposure report sends 1.
        DratevioWeightBiHelper.INSTANCE.reportWeightRecord(2, 305L, null, null, null, 7);
        PregnancyBeforeWeightSettingActivity.enter(pregnancyWeightAnalysisActivity.activity);
    }

    PregnancyWeightAnalysisActivity$EmptyWriteClick(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new ClickFInvoker(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets onClick write throw rethrow(th), and the unchecked
        // cast lets checked throwables leave unwrapped.
        throw (T) thrown;
    }
}
