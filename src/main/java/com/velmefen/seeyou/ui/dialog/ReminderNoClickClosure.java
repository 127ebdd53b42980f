/*
 * Its run method hands the stored listener, view and join point, in that order, to
 * ReminderNoClickListener.handleClick and returns null; it ignores the args it is given.
 */
package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReminderNoClickClosure extends AroundClosure {
    public ReminderNoClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReminderNoClickListener.handleClick((ReminderNoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
