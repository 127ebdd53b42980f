/*
 * Runs a deferred click by unpacking its state array, with the activity at index 0, the view at 1
 * and the join point at 2, and passing them to CalendarIdentifyChangeActivity.handleClick; run
 * always returns null.
 */
package com.quavolix.calendar.activity.identity.new_activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CalendarIdentifyChangeClosure extends AroundClosure
{
    @Override
    public Object run(Object args[])
    {
        Object[] obj = this.state;
        CalendarIdentifyChangeActivity.handleClick((CalendarIdentifyChangeActivity)obj[0], (View)obj[1],(JoinPoint)obj[2]);
        return null;
    }

    public CalendarIdentifyChangeClosure(Object args[])
    {
        super(args);
    }
}
