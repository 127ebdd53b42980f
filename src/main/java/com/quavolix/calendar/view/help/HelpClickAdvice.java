/*
 * Lets AspectJ around advice continue into the click body: run unpacks the listener, clicked view
 * and join point held in state and passes them to KnowledgeClickListener.openKnowledge.
 */
package com.quavolix.calendar.view.help;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 点击切面的闭包，执行被织入的点击方法体
 */
public class HelpClickAdvice extends AroundClosure {

    public HelpClickAdvice(Object[] objectArray) {
        super(objectArray);
    }

    @Override
    public Object run(Object[] objectArray) {
        // The state slots must hold listener, view and join point in that order; the run argument
        // is not read.
        Object[] state = (Object[]) this.state;
        KnowledgeClickListener mButtonListener = (KnowledgeClickListener) state[0];
        View v = (View) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        KnowledgeClickListener.openKnowledge(mButtonListener, v, joinPoint);
        return null;
    }

}
