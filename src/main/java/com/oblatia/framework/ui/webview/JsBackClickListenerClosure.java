/*
 * Calls JsBackClickListener.onClickBody with the listener, view and join point from state indexes
 * 0, 1 and 2. Args are unused and the result is always null.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JsBackClickListenerClosure extends AroundClosure {

    public JsBackClickListenerClosure(Object[] state){ super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        JsBackClickListener.onClickBody(((JsBackClickListener)state[0]),((View)state[1]),((JoinPoint)state[2]));
        return null;
    }
}
