/*
 * An AspectJ around closure that, when the advice proceeds, passes the ForgetPasswordListener in
 * state slot 0 and the View in slot 1 to ForgetPasswordListener.onForgetClickBody, then returns
 * null.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PasswordForgetClickClosure extends AroundClosure
{
    public PasswordForgetClickClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] state) {
        final Object[] state2 = this.state;
        ForgetPasswordListener.onForgetClickBody((ForgetPasswordListener) state2[0], (View) state2[1]);
        return null;
    }
}
