/*
 * Saved-state AspectJ closure that proceeds to LoginAccountActivity.handleClick, with slot 0 as
 * the activity, slot 1 as the View and slot 2 as the JoinPoint. Its run argument is ignored and
 * the result is null.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginAccountClosure extends AroundClosure {
    public LoginAccountClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] methodStateArgs = this.state;
        LoginAccountActivity.handleClick((LoginAccountActivity)methodStateArgs[0], (View)methodStateArgs[1], (JoinPoint)methodStateArgs[2]);
        return null;
    }
}
