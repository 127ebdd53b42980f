/*
 * Closure for the ruler tip row click. Its run ignores its arguments, passes the stored listener,
 * view and join point to RulerTipClickListener.handleTipClick, and returns null.
 */
package com.quavolix.calendar.reduce.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RulerTipClickClosure extends AroundClosure {
    public RulerTipClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RulerTipClickListener.handleTipClick((RulerTipClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
