/*
 * Handles a tap on the title bar's all-records text. onClick only builds an AspectJ join point and
 * hands the listener, view and join point to AspectJFix.aroundOnClick inside a closure, and never
 * calls handleClick itself. handleClick opens GrowthAllRecordActivity with the activity's current
 * selection and records a statistics event.
 */
package com.quavolix.calendar.activity;

import android.content.Intent;
import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

class AllRecordClickListener implements View.OnClickListener {
    final GrowthAnalysisActivity activity;
    static {
        // This runs when the class loads, so joinPointSignature is set before any onClick can read
        // it. The field is declared later with no initializer, which is why this earlier
        // assignment is not overwritten.
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory makeJP = new Factory("GrowthAnalysisActivity.java",
                AllRecordClickListener.class);
        joinPointSignature = makeJP.makeSJP("method-execution",
                makeJP.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthAnalysisActivity$3", "android.view.View", "v", "", "void"), 233);

    }

    final static void handleClick(AllRecordClickListener rcvr, View view, JoinPoint jpId) {
        Intent intent = new Intent(rcvr.activity, GrowthAllRecordActivity.class);
        // Both extras are read from the activity at tap time, so they carry what onCreate settled
        // on. For example, a selectCalendar that arrived as 0 has already been replaced by the
        // current time in milliseconds.
        intent.putExtra("selectPosition", rcvr.activity.selectPosition);
        intent.putExtra("selectCalendar", rcvr.activity.selectCalendar);
        rcvr.activity.startActivity(intent);
        StatisticsManager.recordEvent(rcvr.activity, "czqxfx_qbjl");
    }
    
    AllRecordClickListener(GrowthAnalysisActivity activity) {
        this.activity = activity;
    }

    private static JoinPoint.StaticPart joinPointSignature;

    @Override
    public void onClick(View view) {
        JoinPoint jpId = null;
        try {
            jpId = Factory.makeJP(joinPointSignature, this, this, view);  
            AspectJFix.getInstance().aroundOnClick(new AllRecordClickClosure(new Object[]{this, view, jpId}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);   
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
