/*
 * Handles a tap on the title-bar back button of RegisterPhoneActivity. onClick does no work
 * itself. It builds an AspectJ join point for the click and passes AspectJFix.aroundOnClick a
 * closure holding this listener, the view and that join point. handleBackClick holds the back
 * action: it sets the activity's isBackPressed flag, finishes the activity and records a
 * statistics event.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.statistics.StatisticsManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BackClickListener implements View.OnClickListener {
    /**
     * Built once by the static initializer and shared by every instance; onClick needs it set
     * before building each per-click join point.
     */
    private static JoinPoint.StaticPart ON_CLICK_JOIN_POINT;
    final RegisterPhoneActivity activity;

    static {
        initJoinPoints();
    }

    BackClickListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RegisterPhoneActivity.java", BackClickListener.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneActivity$2",
                        "android.view.View", "view", "", "void"), 151);
    }

    static final void handleBackClick (BackClickListener lstn, View view , JoinPoint proceedingJoinPoint) {
        lstn.activity.isBackPressed = true;
        lstn.activity.finish();
        // Uses the application context because this call runs after finish() has been requested on
        // the activity.
        StatisticsManager.onEvent(lstn.activity.getApplicationContext(), "zc-fh");
    }

    @Override
    public void onClick(View view) {
        try {
            // click handling routed through the click aspect
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new RegisterPhoneActivityBackClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the throwable leaves unchanged; the RuntimeException
        // return type only lets callers write throw rethrow(t) to end the path.
        throw (T) thrown;
    }
}
