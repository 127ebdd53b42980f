/*
 * AspectJ around closure holding listener, view and join point in that order; run calls
 * BackClickListener.closeActivity with them.
 */
package com.oblatia.message.ui.msg.qa;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {

    public BackClickClosure(Object[] state_array) {
        super(state_array);
    }

    @Override
    public Object run(Object[] state_array) {
        Object[] state = this.state;
        BackClickListener.closeActivity((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
