/*
 * Saved-state AspectJ closure that proceeds to IntlLoginEmailSignUPFragment.handleClick, with slot
 * 0 as the fragment, slot 1 as the View and slot 2 as the JoinPoint. methodArgs is ignored and the
 * result is null.
 */
package com.velmefen.seeyou.ui.activity.user.login;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IntlEmailSignUpClosure extends AroundClosure {
    public IntlEmailSignUpClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] methodArgs) {
        Object[] methodStateArgs = this.state;
        IntlLoginEmailSignUPFragment.handleClick((IntlLoginEmailSignUPFragment) methodStateArgs[0], (View) methodStateArgs[1], (JoinPoint) methodStateArgs[2]);
        return null;
    }
}
