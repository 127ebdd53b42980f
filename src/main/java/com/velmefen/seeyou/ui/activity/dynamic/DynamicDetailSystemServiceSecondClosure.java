/*
 * Keeps two DynamicDetailActivity references, a String and a JoinPoint as AspectJ closure state;
 * run passes them to resolveSystemServiceSecond and returns its result.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DynamicDetailSystemServiceSecondClosure extends AroundClosure {
    public DynamicDetailSystemServiceSecondClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The value goes back unchanged to the caller of run, whose args parameter is not read.
        return DynamicDetailActivity.resolveSystemServiceSecond((DynamicDetailActivity) this.state[0], (DynamicDetailActivity) this.state[1], (String) this.state[2], (JoinPoint) this.state[3]);
    }
}
