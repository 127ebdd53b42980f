/*
 * Holds the listener, clicked view and join point built in TodayKnowledgeListener.onClick, and
 * when the around advice proceeds, casts them back in that order to call openKnowledge.
 */
package com.quavolix.calendar.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class KnowledgeClickClosure extends AroundClosure {
    public KnowledgeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TodayKnowledgeListener.openKnowledge((TodayKnowledgeListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
