/*
 * Lets AspectJ around advice resume an intercepted click by passing the stored listener, view and
 * join point to BackClickListener.handleClick.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot 0 holds the listener, slot 1 the view and slot 2 the join point; run ignores its
        // own args and returns null.
        Object[] state = this.state;
        BackClickListener.handleClick((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
