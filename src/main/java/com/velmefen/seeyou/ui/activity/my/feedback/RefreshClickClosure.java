package com.velmefen.seeyou.ui.activity.my.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for RefreshClickListener.onClickBody. It unpacks listener, view and join point from
 * state indices 0 to 2.
 */
public class RefreshClickClosure extends AroundClosure {
    public RefreshClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] ajc$this) {
        Object[] state = this.state;
        RefreshClickListener.handleClick((RefreshClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
