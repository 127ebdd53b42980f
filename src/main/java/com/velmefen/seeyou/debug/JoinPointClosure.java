/*
 * Stores the listener, view and join point as closure state, so that running the closure executes
 * the click body in ClickListener.onClickInternal.
 */
package com.velmefen.seeyou.debug;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JoinPointClosure extends AroundClosure {

    public JoinPointClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args passed to run are ignored; only the stored state is used, and the result is
        // always null.
        ClickListener.onClickInternal((ClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
