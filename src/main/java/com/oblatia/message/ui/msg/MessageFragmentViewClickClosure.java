/*
 * Around-advice closure that, when run, calls MessageFragment's static click handler with the
 * fragment, view and join point held in its state.
 */
package com.oblatia.message.ui.msg;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageFragmentViewClickClosure extends AroundClosure {
    public MessageFragmentViewClickClosure(Object[] state) { super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MessageFragment.handleClick((MessageFragment)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
