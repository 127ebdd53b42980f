package com.oblatia.framework.ui.views;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that forwards a woven PraiseButton click to its original body.
 */
public class PraiseButtonClickClosure extends AroundClosure {

    public PraiseButtonClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State holds the listener, the clicked view and the JoinPoint, in that order.
        PraiseButton.ClickListener.onClickBody((PraiseButton.ClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        // Null, since the click body returns nothing.
        return null;
    }

}
