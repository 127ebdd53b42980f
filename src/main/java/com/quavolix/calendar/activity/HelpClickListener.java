/*
 * Opens the growth help page when the screen's more view is tapped. onClick passes the listener,
 * view and an AspectJ join point inside a closure to AspectJFix.aroundOnClick, and handleClick
 * holds the work.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

class HelpClickListener implements View.OnClickListener {
    final GrowthAnalysisActivity activity;
    static {
        // Runs at class load, so the join point part exists before the first click.
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory makeJP = new Factory("GrowthAnalysisActivity.java",
                HelpClickListener.class);
        joinPointSignature = makeJP.makeSJP("method-execution",
                makeJP.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthAnalysisActivity$1", "android.view.View", "v", "", "void"), 173);

    }

    final static void handleClick(HelpClickListener rcvr, View view, JoinPoint jpId) {
        // openHelpUrl already records an event with a hyphenated key, so each tap records two
        // events: that one and the underscored one below.
        rcvr.activity.openHelpUrl();
        StatisticsManager.recordEvent(rcvr.activity, "czqxfx_ljgd");
    }
    
    HelpClickListener(GrowthAnalysisActivity activity) {
        this.activity = activity;
    }

    private static JoinPoint.StaticPart joinPointSignature;

    @Override
    public void onClick(View view) {
        JoinPoint jpId = null;
        try {
            jpId = Factory.makeJP(joinPointSignature, this, this, view);  
            AspectJFix.getInstance().aroundOnClick(new HelpClickClosure(new Object[]{this, view, jpId}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);   
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
