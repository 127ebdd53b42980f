/*
 * Carries the listener, view and join point as closure state, in that order. When run, it unpacks
 * them to call OpenDetailClickListener.onClickAdvice, ignoring its args and always returning null.
 */
package com.quavolix.calendar.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenDetailClosure extends AroundClosure {
    public OpenDetailClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OpenDetailClickListener.onClickAdvice((OpenDetailClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
