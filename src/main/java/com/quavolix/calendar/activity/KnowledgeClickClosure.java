package com.quavolix.calendar.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs KnowledgeClickListener.handleClick for the click advice: state holds the KnowledgeClickListener, the view and the join point.
 */
public class KnowledgeClickClosure extends AroundClosure {

    public KnowledgeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        KnowledgeClickListener.handleClick((KnowledgeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
