/*
 * Opens the lactation analysis screen for the activity's current baby when the image-search area
 * is clicked, after recording a "br-jc" statistics event. onClick routes the click through
 * AspectJFix.aroundOnClick with a closure over this listener, the view and a join point made from
 * the class's static part; onClickAdvice holds the work. The advice reads activity.controller, so
 * the listener must only be attached after that field is set, as LactationActivity.onCreate does
 * before initTitle.
 */
package com.quavolix.calendar.activity.lactation;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ImageSearchClickListener
implements View.OnClickListener {
    /**
     * Created once in the static initializer and shared by every click on any instance.
     */
    private static JoinPoint.StaticPart clickJoinPoints;
    final LactationActivity activity;

    static {
        ImageSearchClickListener.initJoinPoints();
    }

    ImageSearchClickListener(LactationActivity lactationActivity) {
        this.activity = lactationActivity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LactationActivity.java", ImageSearchClickListener.class);
        clickJoinPoints = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.lactation.LactationActivity$3", "android.view.View", "v", "", "void"), 220);
    }

    static final void onClickAdvice(ImageSearchClickListener imageSearchClickListener, View view, JoinPoint joinPoint) {
        StatisticsManager.trackEvent(imageSearchClickListener.activity.getApplicationContext(), "br-jc");
        // The baby id is read from the controller at click time, not when the listener was built;
        // the callback wraps this listener so results come back through it.
        LactationAnalysisActivity.enter(imageSearchClickListener.activity, new AnalysisResultCallback(imageSearchClickListener), imageSearchClickListener.activity.controller.getCurrentBabyId());
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoints, this, this, view);
            AspectJFix.getInstance().aroundOnClick(new ImageSearchClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the around call throws without declaring or wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable from the woven advice call without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
