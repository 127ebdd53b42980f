/*
 * Lets the click around advice deliver a click by calling onClick on the listener stored in the
 * state array.
 */
package com.velmefen.seeyou.ui.activity.reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReminderListItemClickClosure extends AroundClosure {
    public ReminderListItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] must be a View.OnClickListener and state[1] a View; nothing else in state or
        // args is used.
        Object[] state = this.state;
        ((View.OnClickListener) state[0]).onClick((View) state[1]);
        return null;
    }
}
