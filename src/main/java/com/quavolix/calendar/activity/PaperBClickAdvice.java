/*
 * Stores a UrlClickListener, View and JoinPoint that run passes to UrlClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PaperBClickAdvice extends AroundClosure {
    public PaperBClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored, and null is returned.
        UrlClickListener.handleClick((UrlClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
