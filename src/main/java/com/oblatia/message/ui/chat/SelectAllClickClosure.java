package com.oblatia.message.ui.chat;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure that runs SelectAllClickListener.handleClick with the listener, view and join point from state[0..2].
 */
public class SelectAllClickClosure extends AroundClosure {

    public SelectAllClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SelectAllClickListener.handleClick((SelectAllClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
