/*
 * Wraps a Context.getSystemService call as an AspectJ AroundClosure. run reads the context,
 * service name and join point from state, in the order CommonUtil.isGPSEnable stores them, and
 * calls getSystemService_aroundBody0.
 */
package com.quavolix.crsdk.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommonUtil$AjcClosure1 extends AroundClosure {

    public CommonUtil$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CommonUtil.getSystemService_aroundBody0((Context) state[0], (String) state[1],
                (JoinPoint) state[2]);
    }
}
