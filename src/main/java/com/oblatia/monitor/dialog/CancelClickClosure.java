/*
 * Wraps a click on the delete dialog's cancel button as an AspectJ around closure, so an advice
 * that runs it carries out the dismissal stored in its state.
 */
package com.oblatia.monitor.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {

    public CancelClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // State order is listener, view, join point, matching the array built in
        // CancelClickListener.onClick.
        Object[] state = this.state;
        CancelClickListener.dismissOnCancel((CancelClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
