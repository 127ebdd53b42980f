/*
 * Closure for NameClickListener taps. run ignores its arguments and passes stored index 0 as the
 * listener, 1 as the View and 2 as the JoinPoint to its handleClick.
 */
package com.oblatia.home.tips.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipsFirstClickClosure extends AroundClosure {

    public TipsFirstClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        NameClickListener.handleClick((NameClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
