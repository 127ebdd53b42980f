/*
 * Opens RegisterActivity from the owning activity's mContext when its view is tapped. onClick does
 * not start anything directly. It builds an AspectJ join point for the tap and gives
 * AspectJFix.aroundOnClick a closure holding this listener, the view and the join point.
 * startRegisterActivity holds the action.
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ToRegisterClickListener implements View.OnClickListener {
    /**
     * Set once in the static initializer; every instance shares it when building a join point per
     * tap.
     */
    private static JoinPoint.StaticPart ON_CLICK_JOIN_POINT;
    final RegisterPhoneActivity activity;

    static {
        initJoinPoints();
    }

    ToRegisterClickListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("RegisterPhoneActivity.java", ToRegisterClickListener.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneActivity$1",
                        "android.view.View", "view", "", "void"), 140);
    }

    static final void startRegisterActivity (ToRegisterClickListener obj,View view, JoinPoint proceedingJoinPoint) {
        // Uses mContext, which onCreate assigns, so the activity must be created first.
        RegisterActivity.enterActivity(obj.activity.mContext);
    }

    @Override
    public void onClick(View view) {
        try {
            // click handling routed through the click aspect
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, view, joinPoint};
            aspect.aroundOnClick(new RegisterPhoneActivityToRegisterClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave onClick unchanged; the return type
        // lets the caller write throw.
        throw (T) thrown;
    }
}
