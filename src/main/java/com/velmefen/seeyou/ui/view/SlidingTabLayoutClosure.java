/*
 * Closure whose run calls SlidingTabLayout.TabClickListener.handleClick with the listener, view
 * and join point kept in its state, returning null once the aspect proceeds.
 */
package com.velmefen.seeyou.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SlidingTabLayoutClosure extends AroundClosure {
    public SlidingTabLayoutClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must match the array built by the code that created this closure.
        SlidingTabLayout.TabClickListener.handleClick((SlidingTabLayout.TabClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
