/*
 * Wraps an ActionViewClickListener click as an AspectJ around-closure. When run is invoked, it
 * unpacks the listener, view and join point from the state array in that order and calls
 * ActionViewClickListener.handleClick.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionViewClickClosure extends AroundClosure {

    public ActionViewClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        ActionViewClickListener.handleClick((ActionViewClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
