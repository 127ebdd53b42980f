/*
 * Closure handed to around-advice; running it calls BackClickListener.onBackClick with the
 * listener, view and join point held in its state array.
 */
package com.quavolix.calendar.activity.mood;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BackClickClosure extends AroundClosure {
    public BackClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BackClickListener.onBackClick((BackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
