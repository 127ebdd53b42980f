/*
 * Around-advice closure that carries on a reply-button click: run passes the ReplyButtonListener,
 * View and JoinPoint from state slots 0 to 2 to ReplyButtonListener.performClick and returns null.
 */
package com.oblatia.message.ui.community.reply;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplyButtonClosure extends AroundClosure
{
    public ReplyButtonClosure(Object[] params)
    {
        super(params);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        ReplyButtonListener.performClick((ReplyButtonListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return (Object)null;
    }
}
