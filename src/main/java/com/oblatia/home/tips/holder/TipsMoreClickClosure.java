/*
 * Closure built by TodayKnowledgeClickListener.onClick. run ignores its arguments, unpacks the
 * stored listener, view and join point by index, calls handleClick and returns null.
 */
package com.oblatia.home.tips.holder;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TipsMoreClickClosure extends AroundClosure {

    public TipsMoreClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        TodayKnowledgeClickListener.handleClick((TodayKnowledgeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
