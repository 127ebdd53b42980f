/*
 * Runs FinishLaterClickListener.onClickBody using the listener, view and join point that onClick
 * stored at state indexes 0, 1 and 2. Args are ignored and null is returned.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishLaterClickListenerClosure extends AroundClosure {

    public FinishLaterClickListenerClosure(Object[] state){ super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        FinishLaterClickListener.onClickBody(((FinishLaterClickListener)state[0]),((View)state[1]),((JoinPoint)state[2]));
        return null;
    }
}
