/*
 * Handles clicks on the card's head view, which SymptomDataSubscriber installs through initHelper
 * after data arrives. A click builds an AspectJ join point and passes a ListenerClickClosure to
 * AspectJFix's around advice. Running that closure calls enterBabySymptomPage, which reaches the
 * helper through the stored subscriber to log the statistics event and open
 * BabySymptomAnalysisActivity.
 */
package com.quavolix.calendar.activity.main;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.activity.babasymp.BabySymptomAnalysisActivity;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BabySympClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart;
    /**
     * The only route back to the helper; its babySympHelper supplies the application and the
     * AnalysisCallback.
     */
    final SymptomDataSubscriber subscriber;

    static {
        initJoinPoints();
    }

    BabySympClickListener(SymptomDataSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    // AspectJ join point describing onClick(View)
    private static void initJoinPoints() {
        Factory factory = new Factory("AnalysisMainBabySympHelper.java", BabySympClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.main.AnalysisMainBabySympHelper$2$1",
                        "android.view.View", "v", "", "void"), 227);
    }

    static final void enterBabySymptomPage(BabySympClickListener listener, View view, JoinPoint joinPoint) {
        StatisticsManager.onEvent(listener.subscriber.babySympHelper.application, "jkfx-bbbsf");
        AnalysisMainBaseHelper helper = listener.subscriber.babySympHelper;
        BabySymptomAnalysisActivity.enter(helper.application, helper.new AnalysisCallback());
    }

    // the click is routed through the AspectJ around advice
    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
            AspectJFix aspect = AspectJFix.aspectOf();
            // The order listener, view, join point must match the casts in
            // ListenerClickClosure.run.
            Object[] state = {this, v, joinPoint};
            aspect.aroundOnClick(new ListenerClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast rethrows checked throwables from the advice without wrapping them.
        throw (T) thrown;
    }

}
