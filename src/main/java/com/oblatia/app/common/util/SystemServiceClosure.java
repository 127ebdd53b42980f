/*
 * AspectJ around-closure whose run ignores its argument and passes the stored Context, service
 * name and JoinPoint to NetworkUtils.lookupSystemServiceAlt, returning its result.
 */
package com.oblatia.app.common.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SystemServiceClosure extends AroundClosure {
    public SystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return NetworkUtils.lookupSystemServiceAlt((Context)state[0], (String)state[1], (JoinPoint)state[2]);
    }
}
