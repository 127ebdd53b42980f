/*
 * Holds a click listener, its view and a join point as closure state, and run passes them on to
 * KnowledgeClickListener.onClickInner and returns null.
 */
package com.quavolix.calendar.summary.controller;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        KnowledgeClickListener.onClickInner((KnowledgeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
