package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs EncyclopediaClickListener.handleClick for the click advice: state holds the EncyclopediaClickListener, the view and the join point.
 */
public class PeriodKnowledgeAdapterDClickClosure extends AroundClosure {

    public PeriodKnowledgeAdapterDClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EncyclopediaClickListener.handleClick((EncyclopediaClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
