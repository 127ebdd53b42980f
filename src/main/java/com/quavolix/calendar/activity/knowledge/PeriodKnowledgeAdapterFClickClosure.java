package com.quavolix.calendar.activity.knowledge;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs ShowMoreClickListener.handleClick for the click advice: state holds the ShowMoreClickListener, the view and the join point.
 */
public class PeriodKnowledgeAdapterFClickClosure extends AroundClosure {

    public PeriodKnowledgeAdapterFClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShowMoreClickListener.handleClick((ShowMoreClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
