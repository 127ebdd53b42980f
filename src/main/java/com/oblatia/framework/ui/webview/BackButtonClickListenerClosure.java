/*
 * Runs the click work for BackButtonClickListener. It unpacks the listener, view and join point
 * from state indexes 0 to 2, calls onClickBody, ignores args and returns null.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackButtonClickListenerClosure extends AroundClosure {

    public BackButtonClickListenerClosure(Object[] state){ super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        BackButtonClickListener.onClickBody(((BackButtonClickListener)state[0]),((View)state[1]),((JoinPoint)state[2]));
        return null;
    }
}
