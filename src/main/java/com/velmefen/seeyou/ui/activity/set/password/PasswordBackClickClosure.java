/*
 * An AspectJ around closure that, when the advice proceeds, passes the BackClickListener in state
 * slot 0 and the View in slot 1 to BackClickListener.onBackClickBody, then returns null.
 */
package com.velmefen.seeyou.ui.activity.set.password;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PasswordBackClickClosure extends AroundClosure
{
    public PasswordBackClickClosure(final Object[] state) {
        super(state);
    }

    @Override
    public Object run(final Object[] state) {
        final Object[] state2 = this.state;
        BackClickListener.onBackClickBody((BackClickListener) state2[0], (View) state2[1]);
        return null;
    }
}
