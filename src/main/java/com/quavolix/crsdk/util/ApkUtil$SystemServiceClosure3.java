/*
 * Wraps a getSystemService call as an AspectJ around-closure. Its state array holds the context,
 * the service name and the join point in that order, and run unpacks them for
 * ApkUtil.querySystemService2, which isAppRunning relies on.
 */
package com.quavolix.crsdk.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApkUtil$SystemServiceClosure3 extends AroundClosure {
    public ApkUtil$SystemServiceClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Context context = (Context)state[0];
        String name = (String)state[1];
        JoinPoint jp  = (JoinPoint)state[2];
        return ApkUtil.querySystemService2(context, name, jp);
    }
}
