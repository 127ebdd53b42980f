/*
 * Around closure for IconClickListener. run ignores its arguments and calls handleClick with the
 * listener, view and join point held at state indexes 0, 1 and 2, then returns null.
 */
package com.oblatia.home.tips.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class IconClickClosure extends AroundClosure {
    public IconClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        IconClickListener.handleClick((IconClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
