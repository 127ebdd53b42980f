/*
 * Keeps a KnowledgeClickListener, View and JoinPoint as state that run passes to
 * KnowledgeClickListener.handleClick.
 */
package com.quavolix.calendar.activity;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GrowthAnalysisFClickAdvice extends AroundClosure {
    public GrowthAnalysisFClickAdvice(Object[] params) {
        super(params);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The args given to run are ignored, and the closure always returns null.
        KnowledgeClickListener.handleClick((KnowledgeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
