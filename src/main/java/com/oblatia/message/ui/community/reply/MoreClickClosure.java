/*
 * Around-advice closure that carries on a "more" click: run passes the MoreClickListener, View and
 * JoinPoint held in its state slots 0, 1 and 2 to MoreClickListener.performClick and returns null.
 */
package com.oblatia.message.ui.community.reply;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MoreClickClosure extends AroundClosure
{
    public MoreClickClosure(Object[] params)
    {
        super(params);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        MoreClickListener.performClick((MoreClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return (Object)null;
    }

}
