package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that runs MarkReadClickListener.handleClick with the listener, view and join point from state[0..2].
 */
public class MarkReadClickClosure extends AroundClosure {

    public MarkReadClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MarkReadClickListener.handleClick((MarkReadClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
