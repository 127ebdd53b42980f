/*
 * AspectJ around closure for the log window's close click: state holds the CloseClickListener, the
 * clicked View and the join point, and run removes the window view, returning null.
 */
package com.oblatia.meetyoucost.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RemoveViewClosure extends AroundClosure {
    public RemoveViewClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        LogView.CloseClickListener.removeLogView((LogView.CloseClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
