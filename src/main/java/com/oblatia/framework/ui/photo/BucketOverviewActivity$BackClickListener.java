/*
 * Handles taps on the back control of the bucket overview screen. onClick builds a JoinPoint from
 * the static part prepared when the class loads, then passes a closure over the listener, view and
 * join point to the AspectJFix aspect's aroundOnClick. handleBackClick holds the click's actual
 * work. That work sends a statistics event only when the bucket list is closed and the choose text
 * is the default, and then always asks the activity to finish picking.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BucketOverviewActivity$BackClickListener implements View.OnClickListener {
    /**
     * Static description of onClick, used to build each join point.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    final BucketOverviewActivity activity;

    static {
        // Runs when the class loads, before any instance exists, so ajc$tjp_0 is set by the time
        // the first onClick needs it.
        ajc$preClinit();
    }

    BucketOverviewActivity$BackClickListener(BucketOverviewActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BucketOverviewActivity.java", BucketOverviewActivity$BackClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.oblatia.framework.ui.photo.BucketOverviewActivity$2", "android.view.View", "v", "", "void"), 112);
    }

    // Body of onClick, invoked through the click aspect
    static final void handleBackClick(BucketOverviewActivity$BackClickListener listener, View view, JoinPoint joinPoint) {
        // An open bucket list suppresses the event, but the finish call below still runs.
        if (!BucketOverviewActivity.invokeIsBucketListShown(listener.activity) && BucketOverviewActivity.invokeIsChooseTextDefault(listener.activity)) {
            StatisticsManager.sendEvent(listener.activity.getApplicationContext(), "ttq_sctpfh");
        }
        BucketOverviewActivity.invokeHandleFinish(listener.activity);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            // The array order (listener, view, joinPoint) matches handleBackClick's parameters.
            Object[] args = {this, view, joinPoint};
            AspectJFix.aspectOf().aroundOnClick(new BucketOverviewClickInvoker(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the inferred type T lets any Throwable, checked or not, leave onClick
        // unwrapped even though onClick declares no checked exceptions.
        throw (T) thrown;
    }

}
