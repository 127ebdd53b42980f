/*
 * Routes a close-icon click through AspectJ's aroundClick advice with a join point and closure
 * built per click. handleClick then calls LoginActivity.finish, which reports RESULT_SUCCESS or
 * RESULT_CANCEL to the enterActivity callback, depending on whether the user is logged in, before
 * the screen closes.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Closes the login screen (the title bar's left icon). Clicks run through the click aspect, which then calls handleClick.
 */
class LeftIconClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory = new Factory("LeftIconClickListener.java", LeftIconClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.LeftIconClickListener", "android.view.View", "v", "", "void"), 30);
    }

    final LoginActivity activity;

    LeftIconClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The listener is passed as both the executing object and the target, with v as the
            // only argument, matching the static part's onClick(View) signature.
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            Object[] args = {this, v, clickJoinPoint};
            AspectJFix.aspectOf().aroundClick(new LeftIconClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw LeftIconClickListener.<RuntimeException>rethrow(throwable);
        }
    }

    static void handleClick(LeftIconClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable is rethrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
