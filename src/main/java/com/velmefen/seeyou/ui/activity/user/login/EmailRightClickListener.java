/*
 * Routes a click on the email entry through AspectJ around advice: onClick builds a join point and
 * a closure and hands them to the aspect's aroundClick, and the static handleClick opens email
 * login on the held activity.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Opens email login. Clicks run through the click aspect, which then calls handleClick.
 */
class EmailRightClickListener implements View.OnClickListener {
    /**
     * Built once in the static initializer and shared by every instance; it describes this class's
     * onClick(View).
     */
    private static JoinPoint.StaticPart joinPoint;

    static {
        Factory factory = new Factory("EmailRightClickListener.java", EmailRightClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.user.login.EmailRightClickListener", "android.view.View", "v", "", "void"), 30);
    }

    final LoginActivity activity;

    EmailRightClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint clickJoinPoint = Factory.makeJP(joinPoint, this, this, v);
            // Packed in the same order as handleClick's parameters: listener, clicked view, join
            // point.
            Object[] args = {this, v, clickJoinPoint};
            AspectJFix.aspectOf().aroundClick(new EmailRightClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow lets any Throwable, checked ones too, leave onClick as it is, since the
            // generic cast is erased and nothing wraps it.
            throw EmailRightClickListener.<RuntimeException>rethrow(throwable);
        }
    }

    static void handleClick(EmailRightClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.openEmailLogin();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
