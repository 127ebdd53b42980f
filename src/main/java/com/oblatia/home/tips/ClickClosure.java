/*
 * Carries the listener, view and join point in state; run passes them in that order to
 * ClickListener.handleClick.
 */
package com.oblatia.home.tips;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** AspectJ around-closure that proceeds with the original click body. */
public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClickListener.handleClick((ClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        // The click has no result, so null goes back to the advice.
        return null;
    }
}
