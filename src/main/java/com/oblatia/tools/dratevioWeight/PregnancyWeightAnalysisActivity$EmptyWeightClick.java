/*
 * Handles taps on the empty-state record-weight button. onClick packs this handler, the view and a
 * join point from the static descriptor into ClickEInvoker and hands it to AspectJFix's
 * aroundOnClick. onClick_aroundBody0 sends a BI click report and asks WeightChartController to
 * show its weight input dialog over the activity. A WeightPicked callback reloads the activity
 * once a value is chosen.
 */
package com.oblatia.tools.dratevioWeight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.tools.dratevioWeight.chart.WeightChartController;
import com.oblatia.tools.dratevioWeight.utils.DratevioWeightBiHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PregnancyWeightAnalysisActivity$EmptyWeightClick implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final PregnancyWeightAnalysisActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$EmptyWeightClick.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.tools.dratevioWeight.PregnancyWeightAnalysisActivity$14", "android.view.View", "v", "", "void"), 598);
    }

    static final void onClick_aroundBody0(PregnancyWeightAnalysisActivity$EmptyWeightClick pregnancyWeightAnalysisActivity, View view, JoinPoint joinPoint) {
        DratevioWeightBiHelper.INSTANCE.reportWeightRecord(2, 4L, null, null, null, 7);
        // WeightPicked keeps this handler rather than the activity and reaches the activity
        // through the handler's activity field.
        WeightChartController.getInstance().showWeightInputDialog(pregnancyWeightAnalysisActivity.activity, new PregnancyWeightAnalysisActivity$EmptyWeightClick$WeightPicked(pregnancyWeightAnalysisActivity));
    }

    PregnancyWeightAnalysisActivity$EmptyWeightClick(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new ClickEInvoker(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site, so a checked throwable leaves onClick unwrapped, and the
        // RuntimeException return type lets onClick write throw rethrow(th).
        throw (T) thrown;
    }
}
