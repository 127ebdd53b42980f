/*
 * The run method unpacks listener, view and join point from state, in the order onClick packs
 * them, then calls ReplyRetryListener.handleClick and returns null.
 */
package com.oblatia.message.ui.community.tab;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplyRetryClosure extends AroundClosure {
    public ReplyRetryClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] obj) {
        Object[] state = this.state;
        ReplyRetryListener.handleClick((ReplyRetryListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
