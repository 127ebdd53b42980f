/*
 * Adapts a stored click to AspectJ's around-closure protocol. run ignores its argument and reads
 * the constructor's array as listener, view and join point, in that order. It passes them to
 * OrderInfoClickListener.handleClick and returns null.
 */
package com.oblatia.message.ui.chat.cosmetology.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrderInfoViewClickClosure extends AroundClosure {
    public OrderInfoViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        OrderInfoClickListener.handleClick(
                ((OrderInfoClickListener) state2[0]),
                ((View) state2[1]),
                ((JoinPoint) state2[2]));
        return null;
    }
}
