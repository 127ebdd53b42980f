package com.velmefen.seeyou.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ImageTipHelper.TabActiveClickListener.handleClick when the around advice proceeds.
 */
public class TabActiveClickClosure extends AroundClosure {
    public TabActiveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // State holds the listener, the view and the join point, in that order; args is ignored.
        Object[] state = this.state;
        ImageTipHelper.TabActiveClickListener.handleClick((ImageTipHelper.TabActiveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
