/*
 * Carries a no-button click through the around-click advice: run unpacks listener, view and join
 * point from state and calls NoClickListener.dispatchNoClick, returning null.
 */
package com.oblatia.framework.ui.floatphone;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatPhoneNoClickClosure extends AroundClosure {
    public FloatPhoneNoClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        NoClickListener.dispatchNoClick((NoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
