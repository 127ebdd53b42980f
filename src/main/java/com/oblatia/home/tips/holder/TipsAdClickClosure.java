/*
 * Closure passed to the around advice for AdClickListener taps. run ignores its arguments, reads
 * the stored listener, view and join point by index, calls handleClick and returns null.
 */
package com.oblatia.home.tips.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipsAdClickClosure extends AroundClosure {

    public TipsAdClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        AdClickListener.handleClick((AdClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
