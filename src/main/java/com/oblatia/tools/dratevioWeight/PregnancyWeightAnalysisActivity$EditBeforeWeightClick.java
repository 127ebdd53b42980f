/*
 * Handles taps on the pre-pregnancy weight edit icon. onClick puts this handler, the view and a
 * join point built from the static descriptor into an Object array. It wraps the array in
 * ClickDInvoker and passes it to AspectJFix's aroundOnClick. The static initializer builds the
 * descriptor once, so it exists before any tap. onClick_aroundBody0 sends a BI weight report and
 * then opens PregnancyBeforeWeightSettingActivity for the owning activity.
 */
package com.oblatia.tools.dratevioWeight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.tools.dratevioWeight.utils.DratevioWeightBiHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWeightAnalysisActivity$EditBeforeWeightClick implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final PregnancyWeightAnalysisActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$EditBeforeWeightClick.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.tools.dratevioWeight.PregnancyWeightAnalysisActivity$13", "android.view.View", "v", "", "void"), 590);
    }

    static final void onClick_aroundBody0(PregnancyWeightAnalysisActivity$EditBeforeWeightClick pregnancyWeightAnalysisActivity, View view, JoinPoint joinPoint) {
        // The arguments match the exposure report for this icon in recordExposureStats, except for
        // the leading 2, where the exposure report sends 1.
        DratevioWeightBiHelper.INSTANCE.reportWeightRecord(2, 305L, null, null, null, 7);
        PregnancyBeforeWeightSettingActivity.enter(pregnancyWeightAnalysisActivity.activity);
    }

    PregnancyWeightAnalysisActivity$EditBeforeWeightClick(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new ClickDInvoker(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The declared RuntimeException return lets onClick write throw rethrow(th), so the catch
        // block ends in a throw statement. T is inferred at the call, so checked throwables pass
        // through unwrapped.
        throw (T) thrown;
    }
}
