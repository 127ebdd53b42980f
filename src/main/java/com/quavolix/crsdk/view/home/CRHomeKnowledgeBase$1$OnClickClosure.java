/*
 * Runs the listener's click body when invoked: run unpacks the listener, clicked view and join
 * point from its state array and passes them to CRHomeKnowledgeBase$1.onClick_aroundBody0.
 */
package com.quavolix.crsdk.view.home;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * onClick切面方法捕获内部的执行闭包
 */
public class CRHomeKnowledgeBase$1$OnClickClosure extends AroundClosure {
    public CRHomeKnowledgeBase$1$OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts rely on the array order set up in CRHomeKnowledgeBase$1.onClick.
        CRHomeKnowledgeBase$1.onClick_aroundBody0((CRHomeKnowledgeBase$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
