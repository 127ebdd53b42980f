package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs BackClickListener._boostWeave from state, whose order of listener, view, join point must
 * match onClick's array.
 */
public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] state) {
        super(state);
    }

    /**
     * args is ignored; null is returned because the click handler returns nothing.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackClickListener._boostWeave((BackClickListener) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
