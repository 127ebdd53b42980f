/*
 * Around-closure whose run ignores its argument and calls GaTaskManager.getStatisticInfoCached
 * with the manager, context, URL and join point stored at construction, in that order.
 */
package com.oblatia.framework.statistics;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StatInfoCachedClosure extends AroundClosure {
    public StatInfoCachedClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return GaTaskManager.getStatisticInfoCached((GaTaskManager) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
