/*
 * An AspectJ around closure that, when the advice proceeds, calls onClick on the PasswordActivity
 * in state slot 0 with the View in slot 1, then returns null; anything onClick throws propagates.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PasswordToggleKeyboardClosure extends AroundClosure
{
    public PasswordToggleKeyboardClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] state) throws Throwable {
        final Object[] state2 = this.state;
        ((PasswordActivity) state2[0]).onClick((View) state2[1]);
        return null;
    }
}
