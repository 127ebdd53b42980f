/*
 * An AspectJ around-closure: when the aspect runs it, it unpacks its constructor state into
 * listener, view and join point, then calls AgeInputClickListener.onClickAdvice.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ClickAdviceClosure extends AroundClosure{

    public ClickAdviceClosure(
            Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The run arguments are ignored; the order must match the array built by the caller, or
        // the casts fail.
        AgeInputClickListener.onClickAdvice((AgeInputClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
