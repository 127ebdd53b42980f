/*
 * AspectJ around closure holding listener, view and join point in that order; run calls
 * YoumaClickListener.openYouma with them.
 */
package com.oblatia.message.ui.msg.qa;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class YoumaClickClosure extends AroundClosure {

    public YoumaClickClosure(Object[] state_array) {
        super(state_array);
    }

    @Override
    public Object run(Object[] state_array) {
        Object[] state = this.state;
        YoumaClickListener.openYouma((YoumaClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}
