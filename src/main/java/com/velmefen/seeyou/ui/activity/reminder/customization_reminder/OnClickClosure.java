/*
 * Carries the activity, the clicked view and the join point into the AspectJ around advice. When
 * run is invoked, it unpacks that saved state, calls CAlarmActivity.handleClick, and returns null.
 */
package com.velmefen.seeyou.ui.activity.reminder.customization_reminder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure
{
    public OnClickClosure(Object[] args)
    {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable
    {
        Object[] state = this.state;
        CAlarmActivity.handleClick((CAlarmActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
