/*
 * Unpacks the BackNoAnimClickListener, view and join point stored at state indexes 0, 1 and 2 and
 * calls onClickBody with them. Args are ignored and null is returned.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackNoAnimClickListenerClosure extends AroundClosure {

    public BackNoAnimClickListenerClosure(Object[] state){ super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        BackNoAnimClickListener.onClickBody(((BackNoAnimClickListener)state[0]),((View)state[1]),((JoinPoint)state[2]));
        return null;
    }
}
