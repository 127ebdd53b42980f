/*
 * Around-advice closure whose run takes the back-click listener, view and join point from its
 * state array and calls the listener's static back-click handler.
 */
package com.oblatia.message.ui.msg;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageFragmentHeaderClickClosure extends AroundClosure {
    public MessageFragmentHeaderClickClosure(Object[] state) { super(state); }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MessageFragment$BackClickListener.handleBackClick((MessageFragment$BackClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
