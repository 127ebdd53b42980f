/*
 * An AspectJ around-closure. When run, it ignores its arguments and calls
 * BackClickListener.onBackClicked with the listener, view and join point held in its state array.
 */
package com.quavolix.calendar.activity.identity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackClickListener.onBackClicked((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
