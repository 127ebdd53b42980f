/*
 * Closure that replays a deferred click by calling SymptomCompareClickListener.handleClick with
 * the values captured when it was constructed.
 */
package com.quavolix.calendar.activity.periodcyclereport.delegate;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ClickBridgeAction extends AroundClosure {
    public ClickBridgeAction(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The args passed to run are ignored; state must hold the listener, the View and the
        // JoinPoint in that order, or the casts fail.
        Object[] state = this.state;
        SymptomCompareClickListener.handleClick(
                (SymptomCompareClickListener) state[0],
                (View) state[1],
                (org.aspectj.lang.JoinPoint) state[2]
        );
        return null;
    }
}
