/*
 * Runs CloseClickListener.onClickBody with the listener, view and join point taken from state
 * indexes 0, 1 and 2. Args are unused and null is returned.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CloseClickListenerClosure extends AroundClosure {

    public CloseClickListenerClosure(Object[] state){ super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        CloseClickListener.onClickBody(((CloseClickListener)state[0]),((View)state[1]),((JoinPoint)state[2]));
        return null;
    }
}
