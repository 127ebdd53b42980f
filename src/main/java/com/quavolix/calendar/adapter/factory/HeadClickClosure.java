/*
 * Carries the header click listener, clicked view and join point into an AspectJ around advice.
 * When the advice proceeds, run unpacks that state and calls HeadClickListener.handleClick.
 */
package com.quavolix.calendar.adapter.factory;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HeadClickClosure extends AroundClosure {
    public HeadClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HeadClickListener.handleClick((HeadClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
