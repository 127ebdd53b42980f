/*
 * AspectJ around-closure whose run calls StackClickListener.handleClick with state[0..2] and
 * returns null; its args are not read.
 */
package com.oblatia.monitor.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StackClickClosure extends AroundClosure {

    /**
     * AroundClosure keeps this array as state, which run reads back.
     */
    public StackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        StackClickListener listener = (StackClickListener) state[0];
        View view = (View) state[1];
        StackClickListener.handleClick(listener, view, (JoinPoint) state[2]);
        return null;
    }

}
