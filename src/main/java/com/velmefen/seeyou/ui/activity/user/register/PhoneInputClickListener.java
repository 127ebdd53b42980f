/*
 * Listens for taps on the phone-number field. Each tap is passed to AspectJFix.aroundOnClick
 * inside a closure that holds this listener, the tapped view and an AspectJ join point describing
 * onClick(View).
 */
package com.velmefen.seeyou.ui.activity.user.register;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PhoneInputClickListener implements View.OnClickListener {
    /**
     * Created once in the static initializer; every instance reuses it when onClick builds the
     * join point for a single tap.
     */
    private static JoinPoint.StaticPart ON_CLICK_JOIN_POINT;
    final RegisterPhoneActivity activity;

    static {
        initJoinPoints();
    }

    PhoneInputClickListener(RegisterPhoneActivity activity) {
        this.activity = activity;
    }

    private static void initJoinPoints() {
        // The factory takes a source file name and this class, and the signature describes a
        // public void onClick(View view).
        Factory factory = new Factory("RegisterPhoneActivity.java", PhoneInputClickListener.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.register.RegisterPhoneActivity$3",
                        "android.view.View", "view", "", "void"), 216);
    }

    final static void handleEmptyClick (PhoneInputClickListener obj,View view, JoinPoint proceedingJoinPoint) {

    }

    @Override
    public void onClick(View view) {
        try {
            // click handling routed through the click aspect
            JoinPoint joinPoint = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, view);
            AspectJFix aspect = AspectJFix.getInstance();
            Object[] state = {this, view, joinPoint};
            // The state array order is listener, view, join point; the closure is built from these
            // three values in this order.
            aspect.aroundOnClick(new RegisterPhoneActivityPhoneInputClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave onClick as it is; returning
        // RuntimeException lets the caller use throw.
        throw (T) thrown;
    }
}
