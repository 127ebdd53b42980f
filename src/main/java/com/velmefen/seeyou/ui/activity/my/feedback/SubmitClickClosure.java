package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for SubmitClickListener.onClickBody. It unpacks listener, view and join point from state
 * indices 0 to 2.
 */
public class SubmitClickClosure extends AroundClosure {
    public SubmitClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] ajc$this) {
        Object[] state = this.state;
        SubmitClickListener.handleClick((SubmitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
