/*
 * Carries a week-row click into an AspectJ around-advice chain and, when run, flips that row's
 * checkbox through WeekCheckClickListener.
 */
package com.velmefen.seeyou.ui.activity.reminder.mianmo_reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckClickClosure extends AroundClosure {

    public CheckClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array must hold the listener, the view and the join point, in that order, as
        // built in WeekCheckClickListener.onClick.
        Object[] state = ((Object[]) this.state);
        WeekCheckClickListener.toggleCheckBox((WeekCheckClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
