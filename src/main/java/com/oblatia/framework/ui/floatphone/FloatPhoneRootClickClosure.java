/*
 * Carries a card click through the around-click advice: run unpacks listener, view and join point
 * from state and calls RootClickListener.dispatchRootClick, returning null.
 */
package com.oblatia.framework.ui.floatphone;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatPhoneRootClickClosure extends AroundClosure {
    public FloatPhoneRootClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        RootClickListener.dispatchRootClick((RootClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
