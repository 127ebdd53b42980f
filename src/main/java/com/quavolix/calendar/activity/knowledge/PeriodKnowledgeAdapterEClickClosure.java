package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs MoveToTopClickListener.handleClick for the click advice: state holds the MoveToTopClickListener, the view and the join point.
 */
public class PeriodKnowledgeAdapterEClickClosure extends AroundClosure {

    public PeriodKnowledgeAdapterEClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MoveToTopClickListener.handleClick((MoveToTopClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
