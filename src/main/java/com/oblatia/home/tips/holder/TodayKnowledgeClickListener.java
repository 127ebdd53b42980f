/*
 * Handles a tap on the load-more view. onClick builds a join point and hands the around advice a
 * TipsMoreClickClosure whose run calls handleClick. handleClick builds a parameter map, adding
 * phase_info from the holder's phaseData when present, and opens the today-knowledge path through
 * the Router.
 */
package com.oblatia.home.tips.holder;

import android.view.View;

import java.util.HashMap;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TodayKnowledgeClickListener implements View.OnClickListener {

    /**
     * Read at tap time, so a phaseData assigned after binding is still used.
     */
    final TipsViewHolder holder;

    TodayKnowledgeClickListener(TipsViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Built once when the class loads and shared by every instance; it describes the execution of
     * onClick.
     */
    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("TipsViewHolder.java", TodayKnowledgeClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.home.tips.holder.TipsViewHolder$2", "android.view.View", "v", "", "void"), 283);
    }

    static final void handleClick(TodayKnowledgeClickListener listener, View v, JoinPoint joinPoint) {
        HashMap hashMap = new HashMap<>();
        if (listener.holder.phaseData != null) {
            // The phase value, a comma, then the day. For example, value 2 and day 10 give "2,10".
            String phaseInfo = listener.holder.phaseData.getPhase().getValue() + "," + listener.holder.phaseData.getDay();
            hashMap.put("phase_info", phaseInfo);
        }

        // With null phaseData the map is empty and the path opens without phase_info.
        Router.getInstance().openPath("oblatia://", "/tools/todayKnowledge", hashMap);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The state array order {listener, view, join point} must match the indexes
            // TipsMoreClickClosure.run reads. handleClick runs only if the advice proceeds.
            aspect.aroundOnClick(new TipsMoreClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows any throwable from the aspect unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
