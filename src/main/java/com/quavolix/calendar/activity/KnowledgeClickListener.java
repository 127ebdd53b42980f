/*
 * Opens the today-knowledge route through a deep link when the banner is tapped, and sends an
 * analytics event. onClick wraps the listener, view and an AspectJ join point in a closure for
 * AspectJFix.aroundOnClick, and handleClick does the work.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.period.base.util.DeepLinkUtil;
import com.quavolix.calendar.app.CalendarApp;

import java.util.HashMap;

class KnowledgeClickListener implements View.OnClickListener {
    final GrowthAnalysisActivity activity;
    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory makeJP = new Factory("GrowthAnalysisActivity.java",
                KnowledgeClickListener.class);
        joinPointSignature = makeJP.makeSJP("method-execution",
                makeJP.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthAnalysisActivity$15", "android.view.View", "view", "", "void"), 528);

    }

    final static void handleClick(KnowledgeClickListener rcvr, View view, JoinPoint jpId) {
        // 跳转到今日知识页
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The map holds only source = 3 and goes with the route into buildDeepLink. Router then
        // opens the resulting string.
        map.put("source", 3);
        String schemeUrl = DeepLinkUtil.buildDeepLink("/tools/todayKnowledge", map);
        Router.getInstance().open(schemeUrl);

        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put("czqx_zs", "2");
        // Uses the application context rather than the activity. It sends the same key that the
        // activity's findViews sends with value 1.
        GaController.getInstance(CalendarApp.getContext()).onEvent("/event", map1);
    }
    
    KnowledgeClickListener(GrowthAnalysisActivity activity) {
        this.activity = activity;
    }

    private static JoinPoint.StaticPart joinPointSignature;

    @Override
    public void onClick(View view) {
        JoinPoint jpId = null;
        try {
            jpId = Factory.makeJP(joinPointSignature, this, this, view);  
            AspectJFix.getInstance().aroundOnClick(new KnowledgeClickClosure(new Object[]{this, view, jpId}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from aroundOnClick reaches the caller unchanged.
            throw sneakyThrow(throwable);   
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
