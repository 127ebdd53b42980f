/*
 * Around-advice closure that, when run, takes the helper, view and join point from its state and
 * passes them to MessageHeadHelper's click handling.
 */
package com.oblatia.message.ui.msg;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickAdviceClosure2 extends AroundClosure {
    public ClickAdviceClosure2(Object[] state) { super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MessageHeadHelper.handleClick((MessageHeadHelper)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
