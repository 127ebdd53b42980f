/*
 * Closure given to AspectJFix.aroundClick by CancelClickListener.onClick. run ignores its args,
 * calls _boostWeave with the listener, view and join point from state slots 0 to 2, and returns
 * null.
 */
package com.velmefen.seeyou.ui.activity.my.binding;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {
    public CancelClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelClickListener._boostWeave((CancelClickListener) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
