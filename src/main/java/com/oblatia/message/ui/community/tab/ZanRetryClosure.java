/*
 * The run method unpacks listener, view and join point from state, in the order onClick packs
 * them, then calls ZanRetryListener.handleClick and returns null.
 */
package com.oblatia.message.ui.community.tab;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZanRetryClosure extends AroundClosure {
    public ZanRetryClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] state = this.state;
        ZanRetryListener.handleClick((ZanRetryListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
