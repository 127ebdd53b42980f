/*
 * An AspectJ around closure that, when the advice proceeds, calls
 * PasswordUpdateActivity.toggleInputMethod with the activity, clicked view and join point from
 * state slots 0, 1 and 2, then returns null.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PasswordUpdateToggleClosure extends AroundClosure
{
    public PasswordUpdateToggleClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] state) throws Throwable {
        final Object[] state2 = this.state;
        PasswordUpdateActivity.toggleInputMethod((PasswordUpdateActivity) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
