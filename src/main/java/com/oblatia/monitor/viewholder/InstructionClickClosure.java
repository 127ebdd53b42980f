/*
 * AspectJ around-closure whose run calls InstructionClickListener.handleClick with state[0..2],
 * ignoring args and returning null.
 */
package com.oblatia.monitor.viewholder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InstructionClickClosure extends AroundClosure {

    public InstructionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // state must hold the listener, view and join point in that order, or these casts throw
        // ClassCastException.
        InstructionClickListener listener = (InstructionClickListener) state[0];
        View view = (View) state[1];
        InstructionClickListener.handleClick(listener, view, (JoinPoint) state[2]);
        return null;
    }

}
