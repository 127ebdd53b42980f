/*
 * Lets the around advice reach getSystemService for the ring manager: run unpacks manager,
 * context, service name and join point and returns FloatPhoneRingManager.callSystemService's
 * result.
 */
package com.oblatia.framework.ui.floatphone;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RingSystemServiceClosure extends AroundClosure {
    public RingSystemServiceClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        return FloatPhoneRingManager.callSystemService((FloatPhoneRingManager) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
