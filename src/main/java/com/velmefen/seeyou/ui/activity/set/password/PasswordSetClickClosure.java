/*
 * An AspectJ around closure that, when the advice proceeds, calls onClick on the
 * ClearAndExitListener in state slot 0 with the View in slot 1, then returns null.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PasswordSetClickClosure extends AroundClosure
{
    public PasswordSetClickClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] state) {
        final Object[] state2 = this.state;
        ((ClearAndExitListener) state2[0]).onClick((View) state2[1]);
        return null;
    }
}
