/*
 * Links AspectJFix back to FinishActivityClickListener. run casts state slots 0, 1 and 2 to the
 * listener, view and join point, calls onClickBody, ignores args and returns null.
 */
package com.oblatia.framework.ui.webview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FinishActivityClickListenerClosure extends AroundClosure {

    public FinishActivityClickListenerClosure(Object[] state){ super(state); }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        FinishActivityClickListener.onClickBody(((FinishActivityClickListener)state[0]),((View)state[1]),((JoinPoint)state[2]));
        return null;
    }
}
