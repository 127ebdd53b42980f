/*
 * Around closure for the delete dialog's sure button; running it calls
 * SureClickListener.confirmAndDismiss with the listener, view and join point stored in state.
 */
package com.oblatia.monitor.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SureClickClosure extends AroundClosure {

    public SureClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SureClickListener.confirmAndDismiss((SureClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
