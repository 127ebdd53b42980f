/*
 * Unpacks the listener, view and join point that CloseListener.onClick captured and runs the click
 * body with them, returning null because the click itself returns nothing.
 */
package com.quavolix.crsdk.delegate.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseListenerClosure extends AroundClosure { public CloseListenerClosure(Object[] state) { super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        JoinPoint joinPoint = (JoinPoint) state[2];
        CloseListener listener = (CloseListener) state[0];
        View v = (View) state[1];
        CloseListener.onClickBody(listener, v, joinPoint);
        return null;
    }
}
