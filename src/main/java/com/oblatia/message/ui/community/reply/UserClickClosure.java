/*
 * Around-advice closure that carries on a header click: run passes the UserClickListener, View and
 * JoinPoint from state slots 0 to 2 to UserClickListener.performClick and returns null.
 */
package com.oblatia.message.ui.community.reply;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserClickClosure extends AroundClosure
{
    public UserClickClosure(Object[] params)
    {
        super(params);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        UserClickListener.performClick((UserClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return (Object)null;
    }
}
