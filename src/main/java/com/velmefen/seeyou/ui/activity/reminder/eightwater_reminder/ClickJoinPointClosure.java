/*
 * Lets the AspectJFix around advice proceed: run casts the stored listener, view and join point,
 * calls ToggleClickListener.onClickDelegate, and returns null.
 */
package com.velmefen.seeyou.ui.activity.reminder.eightwater_reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickJoinPointClosure extends AroundClosure {
    public ClickJoinPointClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ToggleClickListener.onClickDelegate((ToggleClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
