/*
 * Around-advice closure whose run calls onClick on the LoadingRetryListener in state slot 0 with
 * the View in slot 1, ignoring run's own arguments and returning null.
 */
package com.oblatia.message.ui.community.reply;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AdapterClickClosure extends AroundClosure
{
    public AdapterClickClosure(Object[] params)
    {
        super(params);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        ((LoadingRetryListener) state[0]).onClick((View) state[1]);
        return (Object)null;
    }
}
