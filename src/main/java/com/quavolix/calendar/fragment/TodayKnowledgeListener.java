/*
 * Handles taps on the knowledge banner in PingweiFragment. onClick wraps the click in a join point
 * and a KnowledgeClickClosure and hands them to AspectJFix's around advice. openKnowledge, reached
 * through the closure, opens the today-knowledge deep link through Router and sends a statistics
 * event. The static join point is built by the static block at the end of the class, which runs at
 * class load before any click.
 */
package com.quavolix.calendar.fragment;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.http.ToolStatistics;
import com.oblatia.dilutions.Router;
import com.oblatia.period.base.util.DeepLinkUtil;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class TodayKnowledgeListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final PingweiFragment fragment;

    TodayKnowledgeListener(PingweiFragment peingweiFragment) {
        this.fragment = peingweiFragment;
    }
    @Override
    public void onClick(View view){
        try {
            // The advice decides whether openKnowledge runs; the closure state order is listener,
            // view, join point.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            aspect.aroundOnClick(new KnowledgeClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

     static final void openKnowledge(TodayKnowledgeListener todayKnowledgeListener, View view, JoinPoint joinPoint) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Marks the deep link's source as 2; the statistics event below then logs the tap.
        hashMap.put("source", Integer.valueOf(2));
        Router.getInstance().navigate(DeepLinkUtil.buildDeepLink("/tools/todayKnowledge", hashMap));
        ToolStatistics.sendEvent("2", "brjl_zs");

    }

    // AspectJ join point for onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("PingweiFragment.java", TodayKnowledgeListener.class);
        onClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.fragment.PingweiFragment$1", "android.view.View", "view", "", "void"), 124);
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Lets any Throwable from the advice leave onClick without a throws clause.
        throw (T) thrown;
    }

    static {
        initJoinPoints();
    }
}
