/*
 * Carries a yes-button click through the around-click advice: run unpacks listener, view and join
 * point from state and calls YesClickListener.dispatchYesClick, returning null.
 */
package com.oblatia.framework.ui.floatphone;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatPhoneYesClickClosure extends AroundClosure {
    public FloatPhoneYesClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        YesClickListener.dispatchYesClick((YesClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
