/*
 * Opens GrowthActivity for the current time when the screen's add button is tapped, and records a
 * statistics event. onClick hands the listener, view and an AspectJ join point to
 * AspectJFix.aroundOnClick inside a closure rather than calling handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import java.util.Calendar;

class RecordClickListener implements View.OnClickListener {
    final GrowthAnalysisActivity activity;
    static {
        // joinPointSignature is declared later with no initializer, so the value assigned here,
        // earlier in the class, is kept.
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory makeJP = new Factory("GrowthAnalysisActivity.java",
                RecordClickListener.class);
        joinPointSignature = makeJP.makeSJP("method-execution",
                makeJP.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthAnalysisActivity$14", "android.view.View", "view", "", "void"), 521);

    }

    static final void handleClick(RecordClickListener rcvr, View view, JoinPoint jpId) {
        // Passes the current time in milliseconds with -1 and false, the same arguments used by
        // the activity's dialog path and openGrowthRecord.
        GrowthActivity.enterActivity(rcvr.activity, Calendar.getInstance().getTimeInMillis(), -1,false);
        StatisticsManager.recordEvent(rcvr.activity, "czqxfx_jl");
    }
    
    RecordClickListener(GrowthAnalysisActivity activity) {
        this.activity = activity;
    }

    private static JoinPoint.StaticPart joinPointSignature;

    @Override
    public void onClick(View view) {
        JoinPoint jpId = null;
        try {
            jpId = Factory.makeJP(joinPointSignature, this, this, view);  
            AspectJFix.getInstance().aroundOnClick(new RecordClickClosure(new Object[]{this, view, jpId}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);   
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
