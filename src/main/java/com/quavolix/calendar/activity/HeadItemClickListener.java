/*
 * Opens the growth detail screen for the latest record when the summary's last-record box is
 * tapped. HeadSummaryObserver creates this listener with the type 3 model. onClick hands the work
 * to AspectJFix.aroundOnClick inside a closure instead of calling handleClick itself.
 */
package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.model.ConcatModel;

class HeadItemClickListener implements View.OnClickListener {
    final HeadSummaryObserver observer;
    final ConcatModel model;
    static {
        // Runs at class load, so the join point part exists before the first click.
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory makeJP = new Factory("GrowthAnalysisActivity.java",
                HeadItemClickListener.class);
        joinPointSignature = makeJP.makeSJP("method-execution",
                makeJP.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.GrowthAnalysisActivity$5$1", "android.view.View", "view", "", "void"), 355);

    }

    final static void handleClick(HeadItemClickListener rcvr, View view, JoinPoint jpId) {
        // model.data is the record time in milliseconds set by loadHeadSummary. The Long cast
        // holds because this listener is only built for type 3 models, and the observer's activity
        // serves as the context.
        GrowthDetailActivity.enterActivity(rcvr.observer.activity, (Long) rcvr.model.data);
    }
    
    HeadItemClickListener(HeadSummaryObserver observer,ConcatModel model) {
        this.observer = observer;
        this.model = model;
    }

    private static JoinPoint.StaticPart joinPointSignature;

    @Override
    public void onClick(View view) {
        JoinPoint jpId = null;
        try {
            jpId = Factory.makeJP(joinPointSignature, this, this, view);  
            AspectJFix.getInstance().aroundOnClick(new HeadItemClickClosure(new Object[]{this, view, jpId}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);   
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
