/*
 * Closure whose run calls HomeSlidingTabLayout.TabClickListener.handleClick with the listener,
 * view and join point stored in its state, and returns null once the aspect proceeds.
 */
package com.velmefen.seeyou.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewsHomeSlidingTabLayoutClosure extends AroundClosure {
    public NewsHomeSlidingTabLayoutClosure(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        // It calls the same handler as HomeSlidingTabLayoutClosure; the args passed to run are
        // ignored.
        HomeSlidingTabLayout.TabClickListener.handleClick((HomeSlidingTabLayout.TabClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
