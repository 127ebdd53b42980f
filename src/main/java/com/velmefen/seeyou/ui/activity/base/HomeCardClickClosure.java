/*
 * Carries the listener, the clicked View and the JoinPoint for ClickAspect's around advice. run
 * ignores its args, unpacks state in that order, calls HomeCardClickListener.handleClick and
 * returns null.
 */
package com.velmefen.seeyou.ui.activity.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeCardClickClosure extends AroundClosure {
    public HomeCardClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object state[] = (Object[]) this.state;
        HomeCardClickListener arg0 = (HomeCardClickListener) state[0];
        View arg1 = (View) state[1];
        JoinPoint arg2 = (JoinPoint) state[2];
        HomeCardClickListener.handleClick(arg0, arg1, arg2);
        return null;
    }
}
