/*
 * Around closure for the window-service lookup whose run passes the saved activity, target,
 * service name and join point to CRWvActivity.getSystemServiceImpl.
 */
package com.quavolix.crsdk;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetSystemServiceClosure extends AroundClosure {
    public GetSystemServiceClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return CRWvActivity.
                getSystemServiceImpl((CRWvActivity) state[0], (CRWvActivity) state[1],
                        (String) state[2], (JoinPoint) state[3]);
    }
}
