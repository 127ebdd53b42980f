/*
 * Carries a back-button click into ClickAspect. When the advice proceeds, run takes the listener,
 * view and join point from the saved state, in that order, and calls
 * BackClickListener.onBackClick.
 */
package com.quavolix.calendar.activity.babasymp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {

    public BackClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        BackClickListener.onBackClick((BackClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
