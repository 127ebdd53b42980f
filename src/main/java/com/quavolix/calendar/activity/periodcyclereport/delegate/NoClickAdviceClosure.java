/*
 * An AspectJ around-closure for the "no" button: run unpacks its stored state as {listener, view,
 * joinPoint} and calls NoClickListener.onNoClickAdvice, returning null.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class NoClickAdviceClosure extends AroundClosure{

    public NoClickAdviceClosure(
            Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NoClickListener.onNoClickAdvice((NoClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
