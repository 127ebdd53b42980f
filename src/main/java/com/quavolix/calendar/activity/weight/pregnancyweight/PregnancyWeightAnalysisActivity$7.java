/*
 * Handles the see-more image. onClick routes the tap through AspectJFix.aroundClick. onClickBody
 * logs an event and opens the circles group route, passing a Base64-encoded JSON params string.
 * The group ID depends on pregnancy mode and on the host's mCommendId, which onCommendIdEvent
 * sets.
 */
package com.quavolix.calendar.activity.weight.pregnancyweight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.statistics.StatisticsLowcostUtil;
import com.oblatia.framework.util.Base64Util2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class PregnancyWeightAnalysisActivity$7 implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;
    final PregnancyWeightAnalysisActivity activity;

    PregnancyWeightAnalysisActivity$7(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            // The closure gets this listener, the view and the join point, the values onClickBody
            // takes.
            AspectJFix.aspectOf().aroundClick(new GroupClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    /**
     * Rethrows any Throwable unchecked; the return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static final void onClickBody(PregnancyWeightAnalysisActivity$7 listener, View view, JoinPoint joinPoint) {
        try {
            StatisticsLowcostUtil.onEvent(listener.activity, "tzfx_qztz");
            JSONObject object = new JSONObject();
            if (listener.activity.isPregnancyMode()) {
                object.put("groupID", 167);
            } else {
                object.put("groupID", 74);
            }

            // A positive mCommendId replaces either default, because put overwrites the key. For
            // example, a mode default of 167 with mCommendId 52 sends 52. mCommendId stays 0 until
            // a successful CommendIdEvent, so the default is kept until then.
            if (listener.activity.mCommendId > 0) {
                object.put("groupID", listener.activity.mCommendId);
            }

            // The JSON params are encoded with Base64Util2 and opened as a route. Any failure is
            // printed and the click does nothing.
            String url = "oblatia:///circles/group?params=" + new String(Base64Util2.encode(object.toString().getBytes()));
            DilutionsRouter.getInstance().open(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$7.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.weight.pregnancyweight.PregnancyWeightAnalysisActivity$15", "android.view.View", "v", "", "void"), 672);
    }
}
