/*
 * Holds a FinishClickListener, View and JoinPoint, and run forwards them to
 * FinishClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PaperAClickAdvice extends AroundClosure {
    public PaperAClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Only the stored slots 0 to 2 are read by run.
        FinishClickListener.handleClick((FinishClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
