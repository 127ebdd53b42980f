/*
 * Handles taps on the see-more image by opening a community group page. onClick passes this
 * handler, the view and a join point from the static descriptor through ClickCInvoker to
 * AspectJFix's aroundOnClick. onClick_aroundBody0 builds a JSON object holding a groupID,
 * Base64-encodes its text and opens the resulting route with Router.
 */
package com.oblatia.tools.dratevioWeight;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.util.Base64Util2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

class PregnancyWeightAnalysisActivity$SeeMoreClick implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0;
    final PregnancyWeightAnalysisActivity activity;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("PregnancyWeightAnalysisActivity.java", PregnancyWeightAnalysisActivity$SeeMoreClick.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.tools.dratevioWeight.PregnancyWeightAnalysisActivity$12", "android.view.View", "v", "", "void"), 567);
    }

    static final void onClick_aroundBody0(PregnancyWeightAnalysisActivity$SeeMoreClick pregnancyWeightAnalysisActivity, View view, JoinPoint joinPoint) {
        try {
            StatisticsManager.onEvent(pregnancyWeightAnalysisActivity.activity, "tzfx_qztz");
            JSONObject jSONObject = new JSONObject();
            // The default group is 167 in pregnancy mode and 74 otherwise. A positive
            // activity.groupId, stored by onCommendIdEvent from a successful result, replaces the
            // default. For example, non-pregnancy mode with groupId 0 sends 74, and with groupId
            // 512 it sends 512.
            if (pregnancyWeightAnalysisActivity.activity.isPregnancyMode()) {
                jSONObject.put("groupID", 167);
            } else {
                jSONObject.put("groupID", 74);
            }
            if (pregnancyWeightAnalysisActivity.activity.groupId > 0) {
                jSONObject.put("groupID", pregnancyWeightAnalysisActivity.activity.groupId);
            }
            // The JSON text, for example {"groupID":167}, is Base64-encoded and appended as the
            // value of the params query.
            Router.getInstance().open("oblatia:///circles/group?params=" + new String(Base64Util2.encode(jSONObject.toString().getBytes())));
        } catch (Exception e) {
            // A JSON or routing exception is printed, and the tap then opens nothing.
            e.printStackTrace();
        }
    }

    PregnancyWeightAnalysisActivity$SeeMoreClick(PregnancyWeightAnalysisActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            AspectJFix.aspectOf().aroundOnClick(new ClickCInvoker(new Object[]{this, view, Factory.makeJP(ajc$tjp_0, this, this, view)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The RuntimeException return type lets onClick write throw rethrow(th), and checked
        // throwables pass through unwrapped.
        throw (T) thrown;
    }
}
