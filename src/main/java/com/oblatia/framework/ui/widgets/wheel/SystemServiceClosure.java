/*
 * A closure whose run calls getSystemService on the Context held at state[1], with the service
 * name held at state[2], and returns the result.
 */
package com.oblatia.framework.ui.widgets.wheel;

import android.content.Context;

import org.aspectj.lang.JoinPoint;

public class SystemServiceClosure extends org.aspectj.runtime.internal.AroundClosure {
    public SystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        return ((Context) state[1]).getSystemService((String) state[2]);
    }
}
