/*
 * Lets AspectJ around advice resume an intercepted click by passing the stored listener, view and
 * join point to MarriedClickListener.handleClick.
 */
package com.velmefen.seeyou.ui.activity.set.currency;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MarriedClickClosure extends AroundClosure {
    public MarriedClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot order is listener, view, join point; run returns null and does not read args.
        Object[] state = this.state;
        MarriedClickListener.handleClick((MarriedClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
