/*
 * Lets click advice proceed into LoginGuideActivity.onClickBody, using the activity, View and
 * JoinPoint captured when the closure is built.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original click body of LoginGuideActivity.
public class LoginGuideActivityClickClosure extends AroundClosure {

    public LoginGuideActivityClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // run ignores its args and reads the constructor's state instead: activity, View,
        // JoinPoint.
        Object[] state = this.state;
        LoginGuideActivity.onClickBody((LoginGuideActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
