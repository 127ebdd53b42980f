/*
 * Calls FinishClickListener.onClickBody with the listener, view and join point stored at state
 * indexes 0, 1 and 2, ignoring args and returning null.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishClickListenerClosure extends AroundClosure {

    public FinishClickListenerClosure(Object[] state){ super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        FinishClickListener.onClickBody(((FinishClickListener)state[0]),((View)state[1]),((JoinPoint)state[2]));
        return null;
    }
}
